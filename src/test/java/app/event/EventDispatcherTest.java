package app.event;

import static org.junit.Assert.assertEquals;

import base.EventData;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import model.AdClickEventData;
import model.AttributionEventData;
import model.CustomEventData;
import model.ImpressionEventData;
import model.LoginEventData;
import model.OrderEventData;
import model.PurchaseEventData;
import model.RegisterEventData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    /**
     * Every call builds an equal first_open event; only checkId tells two calls apart.
     */
    static CustomEventData first(String checkId) {
        CustomEventData data = new CustomEventData();
        data.eventName = "first_open";
        data.checkId = checkId;
        return data;
    }

    @Test
    public void aFirstEventIsStoredOncePerCheckId() {
        // Nothing is uploaded in this test; only stored rows are counted.
        EngineFixture.start("http://127.0.0.1:1/", false);
        TorleLiaHolder.instance.dispatchCallback(first("c1"));
        // A repeat with the same checkId is dropped, leaving one row.
        TorleLiaHolder.instance.dispatchCallback(first("c1"));
        EngineFixture.storeTracked();
        assertEquals(1, EngineFixture.rows("se_track_event"));

        // A new checkId is stored again: 2 rows.
        TorleLiaHolder.instance.dispatchCallback(first("c2"));
        EngineFixture.storeTracked();
        assertEquals(2, EngineFixture.rows("se_track_event"));
    }

    @Test
    public void eachTypedFirstEventIsStoredOncePerCheckId() {
        EngineFixture.start("http://127.0.0.1:1/", false);
        // All kinds share checkId "c1", yet each is stored, so a checkId seen for one kind does
        // not block another.
        EventData[] firsts = {new LoginEventData(), new RegisterEventData(), new PurchaseEventData(), new OrderEventData(),
                new AdClickEventData(), new ImpressionEventData(), new AttributionEventData()};
        String[] names = {"_appLogin", "_appReg", "_appPur", "_appOrder", "_appClick", "_appImp", "_appAttr"};
        for (int i = 0; i < firsts.length; i++) {
            firsts[i].eventName = names[i];
            firsts[i].checkId = "c1";
            TorleLiaHolder.instance.dispatchCallback(firsts[i]);
            TorleLiaHolder.instance.dispatchCallback(firsts[i]);
        }
        EngineFixture.storeTracked();
        // Sorting both sides ignores storage order, while a duplicate still shows up as an extra
        // name.
        assertEquals(Stream.of(names).sorted().collect(Collectors.toList()),
                EngineFixture.stored().stream().map(event -> event.trackEventName).sorted().collect(Collectors.toList()));
    }
}
