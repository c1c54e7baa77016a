package firestore.builders;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutionException;

import pigeon.bridge.ResultCallback;

/**
 * Checks of the engine's public calls (context, property key, initialized) and the SDK's own
 * error reports.
 */
public final class ErrorReporter {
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

    public static void checkInitialized(boolean initialized) {
        if (!initialized) {
            Log.e("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,please init first!");
        }
    }

    /** Logs one of the SDK's own error reports: its code, message and where it happened. */
    public static void report(int code, String message, Object extra, String tag, String method, int level) {
        Log.w(tag, "TorleLiaSDK report " + code + " in " + method + ": " + message + (extra == null ? "" : " " + extra));
    }

    /** An error report about one stored event (its id and name are logged with it). */
    public static void reportEvent(int code, String message, db.DebugEvent event, String tag, String method) {
        report(code, message, event.trackEventName + " " + event.eventId, tag, method, 0);
    }

    /** A timing measured by the SDK (a request's host, DNS and total time). */
    public static void reportMetric(Object metric) {
        Log.d("TorleLiaSDK.Metric", String.valueOf(metric));
    }

    /** Answers a database call with the error that stopped it (the cause, when a wait wrapped it). */
    public static void reportError(ResultCallback callback, Exception exception) {
        Throwable error = exception instanceof ExecutionException && exception.getCause() != null ? exception.getCause() : exception;
        callback.error(error);
    }
}
