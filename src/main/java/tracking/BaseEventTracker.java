package tracking;

import android.util.Log;
import android.util.Pair;

import app.event.SdkState;
import app.event.SdkStateHolder;

import event.tracker.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

import os.OsUtil;

public abstract class BaseEventTracker {

    private static final String TAG = "BaseEventTracker";

    /** Composes the event's upload JSON into propertiesJson; null drops the event. */
    public abstract EventRecord track(EventRecord event);

    /** The app-end event as a tracker of that kind composes it; other trackers leave it as it is. */
    public EventRecord trackAppEnd(EventRecord event) {
        return event;
    }

    /**
     * Logs the exception as a tracked error event.
     */
    public static void trackException(Throwable t) {
        // Only writes a warning to the log; no event is recorded here.
        Log.w(TAG, "exception tracked", t);
    }

    /**
     * The body of an attribution request (app key, distinct id, time) and its signature, made as
     * for an event: key=value pairs in key order, signed by OsUtil. The body is null while the
     * engine has no app key.
     */
    public static Pair<JSONObject, String> buildAttributionRequest() {
        SdkState sdk = SdkStateHolder.sdk;
        // Without an app key, the signature is null as well as the body.
        if (sdk.appId == null || sdk.appId.isEmpty()) {
            return new Pair<>(null, null);
        }
        JSONObject body = new JSONObject();
        // The signed text lists the fields in the body's key order. Example:
        // _appkey=a&_distinct_id=u1&_ts=123, or _appkey=a&_ts=123 with no id.
        StringBuilder text = new StringBuilder("_appkey=").append(sdk.appId).append("&");
        try {
            body.put("_appkey", sdk.appId);
            String distinctId = sdk.getAdInfo().getDistinctId();
            // An empty id is left out of both the body and the signed text, so the two stay in
            // step.
            if (distinctId != null && !distinctId.isEmpty()) {
                body.put("_distinct_id", distinctId);
                text.append("_distinct_id=").append(distinctId).append("&");
            }
            long ts = System.currentTimeMillis();
            body.put("_ts", ts);
            text.append("_ts=").append(ts);
        } catch (JSONException e) {
            // On a JSON error, the partly built body is still returned and signed.
            sdk.getLogger().logException(e);
        }
        return new Pair<>(body, OsUtil.sign(text.toString(), OsUtil.signKey()));
    }
}
