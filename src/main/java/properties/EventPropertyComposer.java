package properties;

import app.event.SdkState;
import app.event.SdkStateHolder;

import com.facebook.appevents.g_2;

import event.tracker.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top-level ids of an uploaded event: the app key, the distinct id, the account and visitor
 * ids and the session id, as the uploaders read them back to sign the event. Ids not known yet
 * are left out.
 */
public final class EventPropertyComposer {
    public static void putCommonProperties(JSONObject props, EventRecord event) throws JSONException {
        SdkState sdk = SdkStateHolder.sdk;
        // A key is written only when putIfSet's check passes, so readers must allow for absent
        // keys. The engine state is read at call time.
        putIfSet(props, "_appkey", sdk.appId);
        putIfSet(props, "_distinct_id", sdk.getAdInfo().getDistinctId());
        putIfSet(props, "_account_id", sdk.getUserInfo().getAccountId());
        putIfSet(props, "_visitor_id", sdk.getUserInfo().getVisitorId());
        putIfSet(props, "_session_id", sdk.sessionId);
    }

    static void putIfSet(JSONObject props, String key, String value) throws JSONException {
        if (g_2.H(value)) {
            props.put(key, value);
        }
    }
}
