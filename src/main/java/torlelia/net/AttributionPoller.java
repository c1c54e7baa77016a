/*
 * Requests attribution for the install and paces its retries. requestAttribution builds the signed
 * body, picks the endpoint and timeout from the server config, and enqueues an HTTP call whose
 * outcome goes to a StreamListener holding this poller, the SDK's ResultCallback, the URL and the
 * start time. scheduleRetry counts attempts in the poller's shared fields. It then either
 * schedules a PollTask on timer after a delay, or stops once maxRetries is reached. The task gets
 * only listenerRef, a weak reference, so a pending retry does not keep its listener reachable.
 */
package torlelia.net;

import app.event.ResultCallback;
import app.event.SdkStateHolder;
import http.CacheConfig;
import http.HttpRequest;
import firestore.builders.ErrorReporter;
import text.StringUtils;
import common.TaskExecutor;
import tracking.BaseEventTracker;
import app.tasks.PollTask;

import android.os.SystemClock;
import android.util.Pair;

import com.facebook.appevents.g_2;
import com.facebook.appevents.i_2;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

public final class AttributionPoller extends i_2 {

    public int pollInterval;
    public int pollCount;
    public int maxRetries;
    public int retryCount;
    public WeakReference listenerRef;
    public Timer timer;

    /**
     * Each call counts one failed attempt. Example with maxRetries 10: counts 1 to 6 wait 2000 ms,
     * counts 7 to 9 wait 10000 ms. Count 10 schedules nothing, reports 20009 with maxRetries - 1,
     * and calls onError(1002) when g_2.I(callback) holds.
     */
    public static void scheduleRetry(AttributionPoller poller, ResultCallback callback) {
        poller.retryCount++;
        if (poller.retryCount >= poller.maxRetries) {
            if (g_2.I(callback)) {
                ErrorReporter.report(20009, "get attribution failed,errorCode:1002", null, "TorleLiaSDK.GetAttributionService", "startPolling()", poller.maxRetries - 1);
                callback.onError(1002);
                return;
            }
            return;
        }

        int delay;
        if (poller.retryCount < 7) {
            delay = 2000;
        } else {
            delay = 10000;
        }

        Timer timer = poller.timer;
        // Timer.schedule throws IllegalStateException on a cancelled timer; that and any other
        // failure is reported and logged, and no retry is scheduled from here.
        try {
            if (g_2.I(timer)) {
                timer.schedule(new PollTask(3, poller.listenerRef), delay);
                return;
            }
        } catch (Exception e) {
            ErrorReporter.report(20005, e.toString(), null, "TorleLiaSDK.GetAttributionService", "getAttribution()", 0);
            SdkStateHolder.sdk.getLogger().exception(e);
        }
    }

    public void requestAttribution() {
        ResultCallback callback = SdkStateHolder.sdk.options.callback;
        Pair<JSONObject, String> requestData = BaseEventTracker.buildAttributionRequest();
        JSONObject body = requestData.first;
        String sign = requestData.second;
        // Without a body the method returns before any request, and the callback is not called.
        if (body == null) {
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.GetAttributionService", "request body is null");
            return;
        }

        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.GetAttributionService", "body:" + body.toString());
        // elapsedRealtime is monotonic, so the start time carried by the request and listener
        // measures duration regardless of wall-clock changes.
        long startTime = SystemClock.elapsedRealtime();

        String domain = SdkStateHolder.sdk.getServerConfig().receiverDomain;
        String url;
        // A configured receiverDomain wins and is joined with a slash-prefixed path; the base URL
        // fallback is joined with the bare path.
        if (g_2.H(domain)) {
            url = StringUtils.concat(domain, "/receiver/api/sdk/attr/v3");
        } else {
            url = TaskExecutor.baseUrl() + "receiver/api/sdk/attr/v3";
        }

        int userTimeout = SdkStateHolder.sdk.getServerConfig().attributionTimeout;
        // attributionTimeout is in seconds: 15 gives 15000 ms, and zero or negative gives 60000
        // ms.
        int timeout = userTimeout > 0 ? userTimeout * 1000 : 60000;

        HttpRequest request = HttpRequest.create();
        request.url = url;
        request.sign = sign;
        request.startTime = startTime;
        request.setTimeout(timeout);
        request.setBody(body.toString().replaceAll("\n", ""));

        CacheConfig config = CacheConfig.getInstance();
        StreamListener callbackWrapper = new StreamListener(this, callback, url, startTime);
        config.getClass();
        CacheConfig.enqueue(request, callbackWrapper);
    }
}
