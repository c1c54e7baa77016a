package app.handlers;

import android.os.Handler;
import android.os.Looper;

import app.event.ResultCallback;
import app.event.SdkStateHolder;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpResult;

import org.json.JSONObject;

import tcp.TcpCallback;
import tcp.TcpError;

/**
 * A callback whose role is chosen by kind. Kind 26 is the attribution listener that
 * initializeWithCallBack sets up for its plugin (target); a failure goes to Dart on the plugin's
 * channel (IntArgTask kind 3, on the main thread). Kind 20 is the HTTP outcome of a single
 * event sent at once (target, a db.DebugEvent) and kind 15 the TCP reply to the global-config
 * request; both only log what came back. Kind 25 holds the ad-id library's executor.
 */
public final class ChannelHandler implements ResultCallback, HttpCallback, TcpCallback {
    public final int kind;
    public final Object target;
    /**
     * Volatile so that a value set on one thread is seen on others. Used by kind 25.
     */
    public volatile Object executor;

    public ChannelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public ChannelHandler(int kind) {
        this(null, kind);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Every kind only logs a success.
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.Attribution", "attribution: " + result);
    }

    @Override
    public void onError(int errorCode) {
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.Attribution", "attribution failed: " + errorCode);
        // Only the attribution listener forwards the failure. It is posted to the main thread
        // because Flutter channels must be called there.
        if (kind == 26) {
            new Handler(Looper.getMainLooper()).post(new task.IntArgTask(this, errorCode, 3));
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request, HttpResult response) {
        // The body must be an HttpBody, or this cast throws.
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.Api", "report response: " + ((content.HttpBody) response.body).string());
    }

    @Override
    public void onHttpFailure(HttpRequest request, HttpResult response) {
        // The failure is only logged here, and nothing is retried.
        SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.Api", "report failed: " + response.error);
    }

    @Override
    public void onResponse(TcpResponse response) {
        // Every kind logs a TCP reply the same way.
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TcpRequestManager", "tcp response: " + response.payload);
    }

    @Override
    public void onTcpError(TcpError error) {
        SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.TcpRequestManager", "tcp error: " + error.code + "," + error.message);
    }
}
