package torlelia.net;

import android.os.SystemClock;

import app.event.ResultCallback;
import app.event.SdkStateHolder;
import app.event.json.LocalPreferences;
import app.event.json.ReportUtils;

import content.HttpBody;

import firestore.builders.ErrorReporter;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpResult;

import metrics.EventBuilder;

import org.json.JSONObject;

/**
 * The HTTP outcome of one attribution request, read as the TCP one is (AttributionCallback):
 * status 0 with user data is cached under attribution_cache and handed to the callback; any
 * other answer or a failure polls again.
 */
public final class StreamListener implements HttpCallback {
    public final AttributionPoller poller;
    public final ResultCallback callback;
    public final String url;
    public final long startTime;

    public StreamListener(AttributionPoller poller, ResultCallback callback, String url, long startTime) {
        this.poller = poller;
        this.callback = callback;
        this.url = url;
        this.startTime = startTime;
    }

    @Override
    public void onHttpResponse(HttpRequest request, HttpResult response) {
        try {
            // A missing body, a body of another type or non-JSON text all fall to the catch and
            // are polled again, like a bad status.
            String text = ((HttpBody) response.body).string();
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.GetAttributionService", "attr response:" + text);
            JSONObject json = new JSONObject(text);
            JSONObject data = json.optJSONObject("data");
            JSONObject result;
            // All three must hold: status 0 (a missing status reads as -1), a data object, and
            // user data extracted from it.
            if (json.optInt("status", -1) == 0 && data != null && (result = ReportUtils.extractUserData(data)) != null) {
                // startTime must come from elapsedRealtime too, or the reported duration means
                // nothing.
                ErrorReporter.reportMetric(EventBuilder.create("https", url, 0, SystemClock.elapsedRealtime() - startTime));
                // Cached before the callback. If onSuccess throws, the catch logs it and polls
                // again even though the result is already stored.
                LocalPreferences.putString("attribution_cache", result.toString());
                if (callback != null) {
                    callback.onSuccess(result);
                }
                return;
            }
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.GetAttributionService", e.getMessage());
        }
        AttributionPoller.scheduleRetry(poller, callback);
    }

    @Override
    public void onHttpFailure(HttpRequest request, HttpResult response) {
        // A failure is logged and polled again, just as a bad answer is.
        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.GetAttributionService", String.valueOf(response.error));
        AttributionPoller.scheduleRetry(poller, callback);
    }
}
