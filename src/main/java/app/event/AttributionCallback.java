/*
 * Handles the outcome of one TCP attribution request. AttributionPoller.requestAttribution builds
 * one of these per request and passes in its poller, host, DNS time and start time. A usable
 * answer is reported as a metric, cached under attribution_cache and handed to the SDK options
 * callback. Any other answer asks the poller, through schedulePoll, to try again after a delay.
 * Transport errors are counted on the shared poller's requestCount, so the error budget covers
 * every request that poller sends.
 */
package app.event;

import firestore.builders.ErrorReporter;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.json.LocalPreferences;
import app.event.json.ReportUtils;
import app.handlers.TcpResponse;
import com.facebook.appevents.ObjectUtils;
import metrics.EventBuilder;
import tcp.TcpError;
import tcp.TcpCallback;

public final class AttributionCallback
implements TcpCallback {
    /**
     * Shared with every other callback built by the same poller, so both handlers here update that
     * poller's counters.
     */
    public final AttributionPoller poller;
    /**
     * Taken with elapsedRealtime before the DNS lookup, so the elapsed time reported on success
     * includes that lookup.
     */
    public final long startTime;
    /**
     * DNS lookup time in ms, or 0 when the host did not resolve; it goes unchanged into both the
     * success and the error metric.
     */
    public final long dnsTime;
    public final String host;
    /**
     * Set only by onTcpError, where it decides whether the metric gets -2 or -1.
     */
    public int statusCode;

    public AttributionCallback(AttributionPoller poller, String host, long dnsTime, long startTime) {
        this.poller = poller;
        this.host = host;
        this.dnsTime = dnsTime;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(TcpResponse tcpResponse) {
        SdkState log = SdkStateHolder.sdk;
        ResultCallback callback = log.options.callback;
        // A null payload skips the whole block and reaches the retry at the end.
        JSONObject data = (JSONObject) tcpResponse.payload;
        if (data != null) {
            String dataStr = data.toString();
            if (ObjectUtils.isNotEmpty(dataStr)) {
                log.getLogger().log("TorleLiaSDK.TcpRequestManager", "tcp attr response:" + dataStr);
                try {
                    // Reparsed from its own string form, so a JSONException here is caught below
                    // and leads to a retry.
                    JSONObject json = new JSONObject(dataStr);
                    if (json.has("data")) {
                        JSONObject attributionData = json.optJSONObject("data");
                        // optInt returns 0 when status is missing or not numeric, so a body with
                        // data but no status is treated as status 0.
                        int status = json.optInt("status");
                        String statusText = String.valueOf(status);
                        // Tests the decimal text, not a range: status 1, 15 or 200 all count as
                        // invalid, while 0 or -1 reach the else branch. Invalid responses leave
                        // the if chain and are retried below.
                        if (statusText.startsWith("1") || statusText.startsWith("2")) {
                            log.getLogger().log("TorleLiaSDK.GetAttributionService", "sever data invalid!");
                        } else {
                            JSONObject resultMap;
                            // Success needs all three: status exactly 0, a data object, and a
                            // non-null result from extractUserData. For example, status 3 passes
                            // the check above but is still retried.
                            if (status == 0 && ObjectUtils.isNotNull(attributionData) && ObjectUtils.isNotNull(resultMap = ReportUtils.extractUserData(attributionData))) {
                                // This is the total time since startTime, covering the DNS lookup
                                // and the round trip.
                                long dnsDelay = SystemClock.elapsedRealtime() - this.startTime;
                                ErrorReporter.reportMetric(EventBuilder.create("tcp", this.host, this.dnsTime, dnsDelay));
                                // Cached before the callback runs, so the result is stored even
                                // when no callback is set.
                                LocalPreferences.putString("attribution_cache", resultMap.toString());
                                if (ObjectUtils.isNotNull(callback)) {
                                    callback.onSuccess(resultMap);
                                    return;
                                }
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.TcpRequestManager", e.getMessage());
                }
                // Reached for an invalid status, a failed extraction, a missing data key or a
                // parse error.
                AttributionPoller.schedulePoll(this.poller, callback);
                return;
            }
        }
        // Reached when the payload is null or its string form is empty.
        AttributionPoller.schedulePoll(this.poller, callback);
    }

    @Override
    public void onTcpError(TcpError tcpError) {
        this.statusCode = tcpError.code;
        SdkState log = SdkStateHolder.sdk;
        log.getLogger().log("TorleLiaSDK.TcpRequestManager", "tcp attr error:" + tcpError.code + "," + tcpError.message);
        // A 504 is reported as -2 and any other error code as -1 in the delay slot, tagged https
        // rather than tcp.
        long dnsDelay = this.statusCode == 504 ? -2 : -1;
        ErrorReporter.reportMetric(EventBuilder.create("https", this.host, this.dnsTime, dnsDelay));
        synchronized (this) {
            AttributionPoller poller = this.poller;
            poller.requestCount = poller.requestCount + 1;
            // The first two errors retry at once. The third stops this poller and starts an
            // HTTP poller, using the configured limit or 15 when that limit is 0 or less.
            if (this.poller.requestCount > 2) {
                this.poller.active = false;
                // The replacement poller is a different class; its fields are set here one by one
                // before its first request.
                torlelia.net.AttributionPoller job = new torlelia.net.AttributionPoller();
                job.pollInterval = 0;
                job.pollCount = 0;
                job.retryCount = 0;
                int retryLimit = log.getServerConfig().attributionRetryLimit;
                job.maxRetries = retryLimit;
                job.maxRetries = retryLimit <= 0 ? 15 : retryLimit;
                job.timer = new Timer();
                // The new poller holds only a weak reference to itself, like selfRef in the
                // app.event poller.
                job.listenerRef = new WeakReference<torlelia.net.AttributionPoller>(job);
                job.requestAttribution();
            } else {
                this.poller.requestAttribution();
            }
        }
    }
}
