package queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.event.SdkStateHolder;

import com.facebook.appevents.g_2;

import db.DebugEvent;

import event.tracker.EventRecord;
import event.tracker.EventTracker;

import torlelia.net.DebugReporter;
import torlelia.net.DebugReporterHolder;

/**
 * The engine's event queue (kind 13): a worker thread whose handler takes each EventRecord
 * (message what=0), has EventTracker compose its upload JSON and stores it in the event database
 * as a new row (an event the tracker drops is not stored).
 * In debug mode the row goes to the debug table and the debug reporter sends it at once.
 */
public final class TaskQueue implements Handler.Callback {
    public final int kind;
    public final HandlerThread thread;
    public final Object handler;

    public TaskQueue(int kind, boolean flag) {
        this.kind = kind;
        // The thread must be started before the Handler is built, because getLooper returns null
        // for a thread that has not started.
        thread = new HandlerThread("TorleLiaSDK-events");
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false lets the Handler's own handleMessage take other messages.
        if (message.what != 0 || !(message.obj instanceof EventRecord)) {
            return false;
        }
        EventRecord record = (EventRecord) message.obj;
        try {
            // The tracker kind comes from the event's type. A null result means the event was
            // dropped; the message still counts as handled.
            record = new EventTracker(record.eventType.trackerKind).track(record);
            if (record == null) {
                return true;
            }
            DebugEvent event = new DebugEvent();
            event.eventData = record.propertiesJson.toString();
            event.eventId = record.eventId;
            // Every queued event is stored with state 0 and importance 100. tms is the store time
            // and ts the event's own time.
            event.state = 0;
            event.tms = System.currentTimeMillis();
            event.ts = record.timestamp;
            event.trackEventName = record.eventName;
            event.importanceLevel = 100;
            store(event);
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
        return true;
    }

    /** Stores a composed event as a new row; in debug mode in the debug table, sent at once. */
    public static void store(DebugEvent event) {
        // Without options the event goes to the normal table.
        if (SdkStateHolder.sdk.options != null && SdkStateHolder.sdk.options.debugMode) {
            g_2.u.insertDebugEvent(event);
            DebugReporter reporter = DebugReporterHolder.instance;
            // Sending runs on the reporter's executor, not on this queue's thread.
            reporter.executor.submit(reporter::reportCached);
        } else {
            g_2.u.insert(event);
        }
    }
}
