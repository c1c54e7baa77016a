package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static app.event.EngineFixture.uploaded;

import android.os.SystemClock;
import collector.CollectorServer;
import event.tracker.EventRecord;
import event.tracker.EventType;
import java.util.List;
import java.util.stream.Stream;
import model.AppLifecycleType;
import model.CustomEventModel;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import timer.TimerEventHolder;
import timer.TimerEventStore;

@RunWith(RobolectricTestRunner.class)
public class TorleLiaApiTest {
    @Test
    public void everyTrackedKindReachesTheCollectorWithItsPresetAndCustomProperties() throws Exception {
        CollectorServer collector = CollectorServer.start(0, null);
        try {
            EngineFixture.start(collector.url(), false);
            TorleLiaApi engine = TorleLiaHolder.instance;
            // This super property must reach every event's custom_properties, as asserted below.
            TorleLiaApi.setSuperProperties(RuntimeEnvironment.getApplication(), "plan", "gold");
            // Preset properties for AppStart end up in _appStart's custom_properties.
            engine.setPresetEventProperties(AppLifecycleType.AppStart, new JSONObject().put("launch", "cold"));
            EventType[] kinds = {EventType.TRACK_EVENT_TYPE_APPLICATION_LOGIN, EventType.TRACK_EVENT_TYPE_APPLICATION_REGISTER,
                    EventType.TRACK_EVENT_TYPE_APPLICATION_PURCHASE, EventType.TRACK_EVENT_TYPE_APPLICATION_ORDER,
                    EventType.TRACK_EVENT_TYPE_AD_CLICK, EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION,
                    EventType.TRACK_EVENT_TYPE_APP_ATTR, EventType.TRACK_EVENT_TYPE_APP_RE_ENGAGEMENT};
            for (EventType kind : kinds) {
                // With an empty name, each kind uploads under its own kind.eventName; "_pre" goes
                // to properties and "c" to custom_properties.
                engine.enqueueEvent(new EventRecord(kind, "", new JSONObject().put("_pre", kind.name()),
                        new JSONObject().put("c", kind.trackerKind)));
            }
            // In a custom event, _pay_amount is kept but "_pre" is dropped, as asserted below.
            engine.track(new CustomEventModel("level_up", new JSONObject().put("_pay_amount", 9.5).put("_pre", 1), null));
            ((TimerEventStore) TimerEventHolder.instance.timerStore).start("level_time", SystemClock.elapsedRealtime() - 1500);
            // The timer was started 1500 ms before now, so the timer event's _duration must be at
            // least 1500.
            engine.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_TIMER_EVENT, "level_time", null, null));
            engine.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_APPLICATION_START, "_appStart", null, null));
            engine.userInit(new JSONObject().put("coins", 1));
            engine.userAdd(new JSONObject().put("coins", 2));
            engine.userAppend(new JSONObject().put("tags", "a"));
            engine.userUpdate(new JSONObject().put("coins", 3));
            engine.userUnset("tags");
            engine.userDelete(1);
            // Events are stored first; a flush sent before this would find nothing.
            EngineFixture.storeTracked();
            engine.reportEventImmediately();

            String[] usersets = {"userInit", "userAdd", "userAppend", "userUpdate", "userUnset", "userDeleteByAccountId"};
            // Waits until every user operation and every kind has arrived; uploads may be split
            // across several batches.
            assertTrue(EngineFixture.await(() -> Stream.concat(Stream.of(usersets), Stream.of(kinds).map(kind -> kind.eventName))
                    .allMatch(name -> uploaded(collector, name) != null)));
            for (EventType kind : kinds) {
                JSONObject event = uploaded(collector, kind.eventName);
                assertEquals(kind.name(), event.getJSONObject("properties").getString("_pre"));
                assertEquals(kind.trackerKind, event.getJSONObject("custom_properties").getInt("c"));
                assertEquals("gold", event.getJSONObject("custom_properties").getString("plan"));
            }
            JSONObject custom = uploaded(collector, "level_up").getJSONObject("properties");
            assertEquals(9.5, custom.getDouble("_pay_amount"), 0);
            assertFalse(custom.has("_pre"));
            assertTrue(uploaded(collector, "level_time").getJSONObject("properties").getLong("_duration") >= 1500);
            assertEquals("cold", uploaded(collector, "_appStart").getJSONObject("custom_properties").getString("launch"));
            for (String userset : usersets) {
                assertNotNull(userset, uploaded(collector, userset));
            }
            // Unset sends the removed key with an empty string as its value.
            assertEquals("", uploaded(collector, "userUnset").getJSONObject("custom_properties").getString("tags"));
            CollectorServer.Upload events = collector.uploads().stream() // the rule-config request may come first
                    .filter(upload -> upload.path.startsWith("/datareceiver/")).findFirst().get();
            assertEquals(List.of("test-app-key"), events.headers.get("_appkey"));
            // Asserted literally, so this must change whenever the reported library version does.
            assertEquals(List.of("1.2.9.3"), events.headers.get("_lib_version"));
        } finally {
            collector.stop();
        }
    }
}
