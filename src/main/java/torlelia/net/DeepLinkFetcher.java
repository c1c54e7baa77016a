/*
 * Fetches the deferred deep link for this install and reports it once to the delayed deep-link
 * callback. request starts an HTTP call and blocks its own thread on a one-count latch. The HTTP
 * callback, the timeout or an interrupt then calls settle. A null answer goes to finishWithError,
 * which fails the callback and stores -1 as the duration. A parsed answer goes to handleResponse,
 * which stores the elapsed time and maps the server status to a success result or an error code.
 */
package torlelia.net;

import app.event.SdkStateHolder;
import record.RecordSendCallback;
import storage.OaidProvider;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import common.TaskExecutor;
import content.HttpBody;
import http.CacheConfig;
import http.HttpCallback;
import http.HttpRequest;
import http.HttpResult;
import tracking.BaseEventTracker;

import com.facebook.appevents.g_2;
import com.facebook.appevents.i_2;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class DeepLinkFetcher extends i_2 {

    /**
     * Replaced from the SDK on each request; each settle path reports to it.
     */
    public RecordSendCallback callback;
    /**
     * Replaced by each request and shared between the waiting thread and the HTTP thread; a count
     * of 0 means the outcome is settled.
     */
    public CountDownLatch latch;

    /**
     * The deferred deep-link request of the engine start: posts the install's identity (signed as
     * for attribution) and waits on the latch up to the attribution timeout. The first outcome
     * settles the callback (sdk.delayDeepLinkCallback): the answer through handleResponse; a
     * failure, an unreadable answer or none in time fails it with 1104.
     */
    public void request() {
        callback = SdkStateHolder.sdk.delayDeepLinkCallback;
        latch = new CountDownLatch(1);
        long startTime = SystemClock.elapsedRealtime();
        Pair<JSONObject, String> requestData = BaseEventTracker.buildAttributionRequest();
        int userTimeout = SdkStateHolder.sdk.getServerConfig().attributionTimeout;
        int timeout = userTimeout > 0 ? userTimeout * 1000 : 60000;
        // With no body no request is made, and the callback fails with 1104 at once.
        if (requestData.first == null) {
            settle(null, startTime);
            return;
        }
        HttpRequest request = HttpRequest.create();
        request.url = TaskExecutor.baseUrl() + "receiver/api/sdk/deeplink/v1";
        request.sign = requestData.second;
        request.startTime = startTime;
        request.setTimeout(timeout);
        request.setBody(requestData.first.toString());
        CacheConfig.enqueue(request, new HttpCallback() {
            @Override
            public void onHttpResponse(HttpRequest request, HttpResult response) {
                JSONObject answer = null;
                try {
                    // A missing body, a body that is not an HttpBody, or text that is not JSON
                    // leaves answer null, which settles as 1104.
                    answer = new JSONObject(((HttpBody) response.body).string());
                } catch (Exception e) {
                    SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.DelayDeepLink", e.getMessage());
                }
                settle(answer, startTime);
            }

            @Override
            public void onHttpFailure(HttpRequest request, HttpResult response) {
                settle(null, startTime);
            }
        });
        try {
            // await returns false when the timeout passes first; a reply arriving later finds a
            // count of 0 in settle and is dropped.
            if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
                settle(null, startTime);
            }
        } catch (InterruptedException e) {
            settle(null, startTime);
        }
    }

    /**
     * Synchronization plus the count check lets only the first caller act: for example, a timeout
     * at 60000 ms fails with 1104, and a reply at 61000 ms returns at the check. On the error path
     * finishWithError counts the latch down. On the answer path the countdown comes after
     * handleResponse, so the waiting thread resumes only after the callback has been told.
     */
    synchronized void settle(JSONObject answer, long startTime) {
        if (latch.getCount() == 0) {
            return;
        }
        if (answer == null) {
            finishWithError(this, latch, callback, 1104);
            return;
        }
        handleResponse(this, answer, callback, startTime);
        latch.countDown();
    }

    public static void finishWithError(DeepLinkFetcher fetcher, CountDownLatch countDown, RecordSendCallback callback, int errorCode) {
        if (g_2.I(callback)) {
            callback.fail(errorCode);
        }
        if (g_2.I(countDown)) {
            countDown.countDown();
        }
        // -1 marks a failed fetch, unlike the elapsed milliseconds that handleResponse stores.
        SdkStateHolder.sdk.getSessionStats().deepLinkDuration = -1L;
    }

    public static void handleResponse(DeepLinkFetcher fetcher, JSONObject results, RecordSendCallback callback, long startTime) {
        // Stored before the status is read, so failure statuses also record a duration.
        SdkStateHolder.sdk.getSessionStats().deepLinkDuration = SystemClock.elapsedRealtime() - startTime;
        String sedp = results.optString("sedp_status");
        // A missing status reads as 0. Example: status 0, sedp_status "true" and data {sedp_link:
        // L, turl_id: T} send code 0 with data {sedpLink: L, turlId: T}, and T is stored.
        switch (results.optInt("status")) {
            case 0:
                // With status 0, an empty sedp_status or any value other than "true" fails with
                // 1106 when g_2.I(callback) holds.
                if (TextUtils.isEmpty(sedp) && g_2.I(callback)) {
                    callback.fail(1106);
                } else if (sedp.equals("true")) {
                    JSONObject data = results.optJSONObject("data");
                    if (g_2.I(data)) {
                        if (g_2.I(callback)) {
                            if (data != null) {
                                Integer code = 0;
                                // The reply map is callback.result itself, filled in place and
                                // passed to the channel result's success.
                                HashMap restMap = (HashMap)callback.result;
                                restMap.put("code", code);
                                HashMap dataMap = new HashMap();
                                String sedpUrlscheme = data.optString("sedp_urlscheme");
                                if (!TextUtils.isEmpty(sedpUrlscheme)) {
                                    dataMap.put("sedpUrlscheme", sedpUrlscheme);
                                }
                                String sedpLink = data.optString("sedp_link");
                                if (!TextUtils.isEmpty(sedpLink)) {
                                    dataMap.put("sedpLink", sedpLink);
                                }
                                String turlId = data.optString("turl_id");
                                if (!TextUtils.isEmpty(turlId)) {
                                    dataMap.put("turlId", turlId);
                                }
                                restMap.put("data", dataMap);
                                ((MethodChannel.Result) callback.listener).success(restMap);
                            } else {
                                callback.getClass();
                            }
                        }
                        String turlId = data.optString("turl_id");
                        // turl_id is saved to adInfo and to OaidProvider under "turl_id" even when
                        // no callback is set.
                        if (g_2.H(turlId)) {
                            SdkStateHolder.sdk.getAdInfo().turlId = turlId;
                            OaidProvider.instance.putString("turl_id", turlId);
                        }
                    }
                } else if (g_2.I(callback)) {
                    callback.fail(1106);
                }
                break;
            // 100 fails with 1105; 500 and every other status fail with 1104.
            case 100:
                if (!g_2.I(callback)) {
                    return;
                }
                callback.fail(1105);
                break;
            case 500:
            default:
                if (!g_2.I(callback)) {
                    return;
                }
                callback.fail(1104);
                break;
        }
    }
}
