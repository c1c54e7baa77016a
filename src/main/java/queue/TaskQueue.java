package queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.event.SdkLogger;
import app.event.json.EventJsonHelper;

import com.facebook.appevents.g_2;

import db.DebugEvent;

import event.tracker.EventRecord;
import event.tracker.EventType;

import torlelia.net.DebugReporter;
import torlelia.net.DebugReporterHolder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine's event queue (kind 13): a worker thread whose handler takes each EventRecord
 * (message what=0), composes its upload JSON and stores it in the event database as a new row.
 * In debug mode the row goes to the debug table and the debug reporter sends it at once.
 */
public final class TaskQueue implements Handler.Callback {
    public final int kind;
    public final HandlerThread thread;
    public final Object handler;

    public TaskQueue(int kind, boolean flag) {
        this.kind = kind;
        thread = new HandlerThread("TorleLiaSDK-events");
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 0 || !(message.obj instanceof EventRecord)) {
            return false;
        }
        EventRecord record = (EventRecord) message.obj;
        try {
            DebugEvent event = new DebugEvent();
            event.eventData = compose(record).toString();
            event.eventId = record.eventId;
            event.state = 0;
            event.tms = System.currentTimeMillis();
            event.ts = record.timestamp;
            event.trackEventName = name(record);
            event.importanceLevel = 100;
            if (SdkLogger.sdk.options != null && SdkLogger.sdk.options.debugMode) {
                g_2.u.insertDebugEvent(event);
                DebugReporter reporter = DebugReporterHolder.instance;
                reporter.executor.submit(reporter::reportCached);
            } else {
                g_2.u.insert(event);
            }
            EventJsonHelper.markNotFirstTime(record);
        } catch (Exception e) {
            SdkLogger.sdk.getLogger().logException(e);
        }
        return true;
    }

    static String name(EventRecord record) {
        EventType type = record.eventType;
        boolean named = type == EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT || type == EventType.TRACK_EVENT_TYPE_TIMER_EVENT
                || type == EventType.TRACK_EVENT_TYPE_USER_SET;
        return named ? record.key : type.eventName;
    }

    static JSONObject compose(EventRecord record) throws JSONException {
        JSONObject json = EventJsonHelper.buildCommonProperties(record);
        boolean userSet = record.eventType == EventType.TRACK_EVENT_TYPE_USER_SET;
        json.put("_type", userSet ? "userset" : "event");
        json.put("_ts", record.timestamp);
        json.put("_event_id", record.eventId);
        json.put(userSet ? "_userset_type" : "_event_name", name(record));
        JSONObject properties = new JSONObject();
        if (record.impressionData != null) {
            for (Iterator<String> keys = record.impressionData.keys(); keys.hasNext(); ) {
                String key = keys.next();
                properties.put(key, record.impressionData.get(key));
            }
        }
        EventJsonHelper.putProperties(json, properties);
        if (!userSet) {
            EventJsonHelper.buildCustomProperties(json, record);
        }
        return json;
    }
}
