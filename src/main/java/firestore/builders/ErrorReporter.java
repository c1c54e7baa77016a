package firestore.builders;

import android.content.Context;
import android.util.Log;

import app.event.SdkStateHolder;

import com.facebook.appevents.g_2;

import db.DebugEvent;

import event.tracker.EventRecord;
import event.tracker.EventTracker;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import pigeon.bridge.ResultCallback;

import torlelia.net.ApiClient;
import torlelia.net.ApiClients;

/**
 * Checks of the engine's public calls (context, property key, initialized) and the SDK's own
 * error reports.
 */
public final class ErrorReporter {
    /**
     * Logs and returns false for null instead of throwing, so the caller decides whether to skip
     * the call.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            Log.e("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,context can not be null");
            return false;
        }
        return true;
    }

    /** A property key must be non-empty. */
    public static boolean isValidPropertyKey(String key) {
        if (key == null || key.isEmpty()) {
            Log.e("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,invalid property key: " + key);
            return false;
        }
        return true;
    }

    /**
     * This only logs. It neither throws nor returns a result, so callers must stop on their own.
     */
    public static void checkInitialized(boolean initialized) {
        if (!initialized) {
            Log.e("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,please init first!");
        }
    }

    /**
     * Logs one of the SDK's own error reports: its code, message and where it happened. While the
     * record log is on (AppConfig.recordLogEnabled 1) the report also becomes a sesdk_recordLog
     * entry (EventTracker kind 18), stored in se_record_log with level as its importance and sent.
     */
    public static void report(int code, String message, Object extra, String tag, String method, int level) {
        Log.w(tag, "TorleLiaSDK report " + code + " in " + method + ": " + message + (extra == null ? "" : " " + extra));
        // With the record log off, the report ends at the log line above.
        if (SdkStateHolder.sdk.getServerConfig().recordLogEnabled != 1) {
            return;
        }
        try {
            JSONObject fields = new JSONObject().put("code", code).put("message", message).put("tag", tag)
                    .put("method", method).put("extra", extra instanceof EventRecord ? ((EventRecord) extra).eventName : extra);
            // A null result from track means the report is neither stored nor sent.
            EventRecord record = new EventTracker(18).track(new EventRecord(null, null, fields, null));
            if (record == null) {
                return;
            }
            DebugEvent entry = new DebugEvent();
            entry.eventData = record.propertiesJson.toString();
            entry.eventId = record.eventId;
            // tms is the time of storing; ts is the record's own creation time.
            entry.tms = System.currentTimeMillis();
            entry.ts = record.timestamp;
            entry.trackEventName = record.eventName;
            entry.importanceLevel = level;
            g_2.u.insertRecordLog(entry);
            ArrayList<DebugEvent> entries = new ArrayList<>();
            entries.add(entry);
            ApiClient client = ApiClients.defaultClient;
            // The send is submitted to the client's executor, so the caller does not wait for the
            // request.
            client.executor.submit(() -> client.sendRecords(entries, 0));
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    /** The properties attached to every report (account id, visitor id, channel) as top-level fields. */
    public static void appendRecordFields(JSONObject props) throws JSONException {
        // JSONObject.put replaces existing keys, so these values overwrite any field of the same
        // name already in props.
        for (Map.Entry<String, String> property : reporting.ErrorReporter.properties.entrySet()) {
            props.put(property.getKey(), property.getValue());
        }
    }

    /** A record entry's fields: code, message, tag, method and what it was about. */
    public static JSONObject getRecordProperties(EventRecord record) {
        return record.extraProps;
    }

    /** An error report about one stored event (its id and name are logged with it). */
    public static void reportEvent(int code, String message, db.DebugEvent event, String tag, String method) {
        // Event reports always use level 0.
        report(code, message, event.trackEventName + " " + event.eventId, tag, method, 0);
    }

    /** A timing measured by the SDK (a request's host, DNS and total time). */
    public static void reportMetric(Object metric) {
        Log.d("TorleLiaSDK.Metric", String.valueOf(metric));
    }

    /** Answers a database call with the error that stopped it (the cause, when a wait wrapped it). */
    public static void reportError(ResultCallback callback, Exception exception) {
        // An ExecutionException with no cause is passed on as it is.
        Throwable error = exception instanceof ExecutionException && exception.getCause() != null ? exception.getCause() : exception;
        callback.error(error);
    }
}
