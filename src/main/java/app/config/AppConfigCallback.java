package app.config;

import android.os.Handler;
import android.os.Looper;

import app.event.ResultCallback;
import app.event.SdkStateHolder;

import org.json.JSONObject;

/**
 * The attribution listener that initialize sets up for its plugin (target); kind 2. A failure goes
 * to Dart on the plugin's channel (IntArgTask kind 4, on the main thread).
 */
public final class AppConfigCallback implements ResultCallback {
    public final Object target;
    public final int kind;

    public AppConfigCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Success is only logged; Dart hears nothing of it.
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.Attribution", "attribution: " + result);
    }

    @Override
    public void onError(int errorCode) {
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.Attribution", "attribution failed: " + errorCode);
        // Posted to the main looper, since a Flutter channel is used from the platform's main
        // thread.
        new Handler(Looper.getMainLooper()).post(new task.IntArgTask(this, errorCode, 4));
    }
}
