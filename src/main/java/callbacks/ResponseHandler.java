package callbacks;

import app.event.FlushTask;
import app.event.SdkState;
import app.event.SdkStateHolder;

import content.HttpBody;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpResult;

import java.lang.reflect.Field;
import java.util.Iterator;

import model.AppConfig;

import org.json.JSONObject;

/**
 * Kind 16: the reply to the global rule-config request. A reply of status 0 carries the SDK's
 * settings in data, each under the name of its AppConfig field; they replace the current values.
 * Keys that name no setting are left out. A new flush interval reschedules the periodic flush.
 */
public final class ResponseHandler implements HttpCallback {
    public final int kind;

    public ResponseHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onHttpResponse(HttpRequest request, HttpResult response) {
        // The body is read as a string first so it can be logged whole when the reply is rejected.
        String body = ((HttpBody) response.body).string();
        try {
            JSONObject reply = new JSONObject(body);
            JSONObject data = reply.optJSONObject("data");
            // A missing status counts as -1, so a reply without one is rejected like any non-zero
            // status.
            if (reply.optInt("status", -1) != 0 || data == null) {
                SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.GetSettingService", "no settings in reply: " + body);
                return;
            }
            SdkState sdk = SdkStateHolder.sdk;
            AppConfig config = sdk.getServerConfig();
            // Saved before the loop to tell afterwards whether the reply changed the flush
            // interval.
            int flushInterval = config.flushIntervalSeconds;
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Field field;
                try {
                    // getField finds public fields only, so a key naming a non-public field is
                    // skipped as well.
                    field = AppConfig.class.getField(key);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                Class<?> type = field.getType();
                // Types other than int, long and boolean are set from a string. A value of the
                // wrong kind throws and stops the remaining keys, while keys already set stay set.
                field.set(config, type == int.class ? data.getInt(key) : type == long.class ? data.getLong(key)
                        : type == boolean.class ? data.getBoolean(key) : data.getString(key));
            }
            // The old task is cancelled before it is replaced so the new interval takes effect;
            // with no task yet, nothing is scheduled here.
            if (config.flushIntervalSeconds != flushInterval && sdk.flushTask != null) {
                sdk.flushTask.cancel();
                sdk.flushTask = new FlushTask(sdk.timer);
            }
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.GetSettingService", "settings: " + data);
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    @Override
    public void onHttpFailure(HttpRequest request, HttpResult response) {
        SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.GetSettingService", "settings request failed: " + response.error);
    }
}
