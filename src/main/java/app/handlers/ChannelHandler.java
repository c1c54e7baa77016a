package app.handlers;

import app.event.ResultCallback;
import app.event.SdkLogger;

import org.json.JSONObject;

/**
 * A callback whose role is chosen by kind. Kind 26 is the attribution listener that
 * initializeWithCallBack sets up for its plugin (target).
 */
public final class ChannelHandler implements ResultCallback {
    public final int kind;
    public final Object target;

    public ChannelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(JSONObject result) {
        SdkLogger.sdk.getLogger().debug("TorleLiaSDK.Attribution", "attribution: " + result);
    }

    @Override
    public void onError(int errorCode) {
        SdkLogger.sdk.getLogger().debug("TorleLiaSDK.Attribution", "attribution failed: " + errorCode);
    }
}
