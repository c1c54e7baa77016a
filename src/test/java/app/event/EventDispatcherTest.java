package app.event;

import static org.junit.Assert.assertEquals;

import model.CustomEventData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    static CustomEventData first(String checkId) {
        CustomEventData data = new CustomEventData();
        data.eventName = "first_open";
        data.checkId = checkId;
        return data;
    }

    @Test
    public void aFirstEventIsStoredOncePerCheckId() {
        EngineFixture.start("http://127.0.0.1:1/", false);
        TorleLiaHolder.instance.dispatchCallback(first("c1"));
        TorleLiaHolder.instance.dispatchCallback(first("c1"));
        EngineFixture.storeTracked();
        assertEquals(1, EngineFixture.rows("se_track_event"));

        TorleLiaHolder.instance.dispatchCallback(first("c2"));
        EngineFixture.storeTracked();
        assertEquals(2, EngineFixture.rows("se_track_event"));
    }
}
