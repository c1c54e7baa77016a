package event.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.event.EngineFixture;
import app.event.json.LocalPreferences;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    @Before
    public void startEngine() {
        // Started before each test, so each test begins from the fixture's engine state.
        EngineFixture.start("http://127.0.0.1:1/", false);
    }

    static EventRecord track(int kind, EventType type, String name) throws Exception {
        // Every record carries the property _pre and the custom property c=2, so the test can see
        // which kinds keep them.
        EventRecord record = new EventRecord(type, name, new JSONObject().put("_pre", 1), new JSONObject().put("c", 2));
        return new EventTracker(kind).track(record);
    }

    @Test
    public void eachKindComposesItsEventWithTheTopLevelIds() throws Exception {
        // Each row gives a tracker kind, the expected event name and the expected event type.
        // Kinds 16 and 19 keep the record's own name.
        Object[][] kinds = {{0, "_appCrash", 2}, {1, "_abtesting_shunt", 2}, {2, "_appAttr", 3}, {3, "_appClick", 3},
                {4, "_appEnd", 1}, {5, "_appImp", 3}, {6, "_appInstall", 1}, {7, "_appLogin", 3}, {8, "_appOrder", 3},
                {9, "_appPur", 3}, {10, "_appReEngagement", 3}, {11, "_appReg", 3}, {12, "_appStart", 1},
                {13, "_appViewScreen", 2}, {14, "_applicationClick", 2}, {16, "level_up", 4}, {17, "_delete", -1},
                {19, "level_up", 4}};
        for (Object[] kind : kinds) {
            JSONObject json = track((Integer) kind[0], EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, "level_up").propertiesJson;
            assertEquals(kind[1], json.getString("_event_name"));
            assertEquals(kind[2], json.getInt("_event_type"));
            assertEquals("test-app-key", json.getString("_appkey"));
            assertFalse(json.getString("_session_id").isEmpty());
            // install, start, end and delete carry device properties only; a custom event takes only pay keys
            assertEquals(kind[0] + "", (Integer) kind[2] > 1 && !kind[0].equals(16), json.getJSONObject("properties").has("_pre"));
            assertEquals(2, json.getJSONObject("custom_properties").getInt("c"));
        }
        // The loop tracks the install kind, after which this stored flag is set.
        assertTrue(LocalPreferences.preferences.getBoolean("is_track_appinstall", false));
    }

    @Test
    public void customUsersetAndAppEndBranches() throws Exception {
        EventType custom = EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT;
        // The first custom event with a given name is marked first-time; the second with that name
        // is not.
        assertTrue(track(16, custom, "once").propertiesJson.getJSONObject("properties").getBoolean("_is_first_time"));
        assertFalse(track(16, custom, "once").propertiesJson.getJSONObject("properties").getBoolean("_is_first_time"));
        // This one name gets the event type -1.
        assertEquals(-1, track(16, custom, "sdkRCRequestCost").propertiesJson.getInt("_event_type"));
        // A custom event with no name yields no record.
        assertNull(track(16, custom, null));
        // Kind 15 returns the record but leaves its properties unset.
        EventRecord nothing = track(15, custom, "x");
        assertNull(nothing.propertiesJson);

        // Kind 20 builds a userset payload with no event id and takes its custom properties from
        // the record.
        JSONObject userset = new EventTracker(20).track(new EventRecord("userAdd", new JSONObject().put("coins", 5))).propertiesJson;
        assertEquals("userset", userset.getString("_type"));
        assertEquals("userAdd", userset.getString("_userset_type"));
        assertFalse(userset.has("_event_id"));
        assertEquals(5, userset.getJSONObject("custom_properties").getInt("coins"));
        // Null properties still produce the userset type.
        assertEquals("userDeleteByAccountId", new EventTracker(20).track(new EventRecord("userDeleteByAccountId", null))
                .propertiesJson.getString("_userset_type"));

        EventRecord end = new EventRecord(EventType.TRACK_EVENT_TYPE_APPLICATION_QUIT, "_appEnd", null, null);
        // Kind 3 returns the same record and leaves it untouched; kind 4 fills in _appEnd.
        assertSame(end, new EventTracker(3).trackAppEnd(end));
        assertNull(end.propertiesJson);
        assertEquals("_appEnd", new EventTracker(4).trackAppEnd(end).propertiesJson.getString("_event_name"));
    }
}
