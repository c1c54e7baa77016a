/*
 * Sends attribution requests and global config requests over the TCP channel through
 * MetricsHolder.instance. Each request is a JSON envelope with URI, Method, Data and an optional
 * Header. Attribution replies go to a new AttributionCallback per request, which either finishes
 * or calls schedulePoll. schedulePoll counts attempts in pollCount and queues a PollTask holding
 * selfRef on pollTimer until maxPollCount is reached. Transport errors are counted separately in
 * requestCount by the callback, which clears active when it hands over to the other poller.
 */
package app.event;

import app.tasks.PollTask;

import firestore.builders.ErrorReporter;

import android.os.SystemClock;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.json.ReportUtils;
import app.handlers.ChannelHandler;
import com.facebook.appevents.ObjectUtils;
import common.TaskExecutor;
import model.AppConfig;
import tracking.BaseEventTracker;
import tcp.MetricsHolder;

public final class AttributionPoller {

    /**
     * Weak self reference given to each scheduled PollTask, so pending timer tasks hold this
     * poller only weakly.
     */
    public final WeakReference selfRef;
    public final Timer pollTimer;
    /**
     * Upper bound on schedulePoll calls: attributionRetryLimit from the server config, or 15 when
     * that is 0 or less.
     */
    public int maxPollCount;

    /**
     * Counts transport errors reported by AttributionCallback.onTcpError; the third one hands over
     * to the torlelia.net poller.
     */
    public int requestCount;

    public int errorCount;

    /**
     * Counts schedulePoll calls across all requests from this poller and also picks each retry
     * delay.
     */
    public int pollCount;

    public boolean attributionPending;

    /**
     * Cleared by AttributionCallback after the third transport error.
     */
    public boolean active;

    public AttributionPoller() {

        requestCount = 0;
        errorCount = 0;
        pollCount = 0;
        attributionPending = true;
        active = true;

        // The server config must already be available here, since this runs when AttributionHolder
        // first loads.
        int maxRetry = SdkStateHolder.sdk.getServerConfig().attributionRetryLimit;
        this.maxPollCount = maxRetry <= 0 ? 15 : maxRetry;
        this.pollTimer = new Timer();
        this.selfRef = new WeakReference(this);
    }

    public void requestAttribution() {
        SdkState log = SdkStateHolder.sdk;

        // Host order: server config tcpReceiverHost, then the custom domain config when it is
        // enabled, then a fixed default.
        String host = log.getServerConfig().tcpReceiverHost;
        if (!ObjectUtils.isNotEmpty(host)) {
            if (log.isCustomDomainEnabled()) {
                host = log.domainConfig.tcpReceiverHost;
            } else {
                host = "vg-tcp-receiver.detailroi.com";
            }
        }

        String jsonRequest = null;
        try {
            // Anonymous JSONObject subclass whose initializer fills the envelope. An error inside
            // is logged and keeps the fields put so far, so a partial envelope is sent.
            jsonRequest = new JSONObject() {
                {
                    try {
                        String url = TaskExecutor.baseUrl() + "receiver/api/sdk/attr/v3";
                        if (ObjectUtils.isNotEmpty(url)) {
                            put("URI", url);
                        }

                        put("Method", "post");

                        // first is the request body object and second is the value sent as the Sig
                        // header.
                        Pair<JSONObject, String> signedParams = BaseEventTracker.buildAttributionRequest();

                        JSONObject dataPayload = signedParams.first;
                        String signature = null;
                        // An empty body object is left out, so Data appears only when the body has
                        // at least one key.
                        if (ObjectUtils.isNotNull(dataPayload)) {
                            if (dataPayload.length() > 0) {
                                signature = dataPayload.toString();
                            }
                        }

                        if (ObjectUtils.isNotEmpty(signature)) {
                            put("Data", signature);
                        }

                        String sigHeader = signedParams.second;
                        if (ObjectUtils.isNotEmpty(sigHeader)) {
                            final JSONObject headers = new JSONObject();
                            headers.put("Sig", sigHeader);
                            put("Header", headers);
                        }
                    } catch (Throwable e) {
                        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.TcpRequestManager", e.getMessage());
                    }
                }
            }.toString();
        } catch (Throwable e) {
            // If building fails outright, jsonRequest stays null and is passed to send as null.
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.TcpRequestManager", e.getMessage());
        }
        // Taken before the DNS lookup, so the callback's elapsed time covers both the lookup and
        // the round trip.
        long startTime = SystemClock.elapsedRealtime();

        // reading the static field makes sure the utility class is initialized
        HashSet reportedKeys = ReportUtils.reportedKeys;

        long dnsDelay = 0;
        try {
            // Resolves the host only to time the lookup; on failure dnsDelay stays 0 and the
            // request is still sent.
            InetAddress.getByName(host);
            dnsDelay = SystemClock.elapsedRealtime() - startTime;
        } catch (UnknownHostException e) {

        }

        // attributionTimeout is in seconds, as for the HTTP poller; 0 or less gives 60000 ms.
        int userTimeout = log.getServerConfig().attributionTimeout;
        int timeoutMs = userTimeout > 0 ? userTimeout * 1000 : 60000;
        AtomicInteger counter = MetricsHolder.SEQUENCE;
        // Each request gets its own callback carrying this poller, so responses and errors feed
        // back into this poller's counters.
        MetricsHolder.instance.send(host, timeoutMs, jsonRequest,
                new AttributionCallback(this, host, dnsDelay, startTime));
    }

    /**
     * Builds a rule config request from the app id and, when present, the distinct id, and sends
     * it to the rule host with a ChannelHandler as receiver.
     */
    public void fetchGlobalConfig() {
        SdkState logHolder = SdkStateHolder.sdk;
        AppConfig params = logHolder.getServerConfig();

        String host = params.tcpRuleHost;
        if (!ObjectUtils.isNotEmpty(host)) {
            host = "vg-tcp-rule.detailroi.com";
        }
        String mAppId = logHolder.appId;

        String payload = null;
        try {
            payload = new JSONObject() {
                {
                    try {
                        String url = "https://vg-rule.detailroi.com/rule/config/global/info";
                        if (ObjectUtils.isNotEmpty(url)) {
                            put("URI", url);
                        }

                        put("Method", "post");

                        JSONObject queryParams = new JSONObject();
                        try {
                            // A JSONException here is logged, and whatever keys were already put
                            // are still sent as Data.
                            queryParams.put("_appkey", mAppId);
                            String distinctId = logHolder.getAdInfo().getDistinctId();
                            if (ObjectUtils.isNotEmpty(distinctId)) {
                                queryParams.put("_distinct_id", distinctId);
                            }
                        } catch (JSONException e) {
                            logHolder.getLogger().logThrowable(e);
                        }

                        String queryString = queryParams.toString();
                        if (ObjectUtils.isNotEmpty(queryString)) {
                            put("Data", queryString);
                        }
                    } catch (Throwable e) {
                        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.TcpRequestManager", e.getMessage());
                    }
                }
            }.toString();
        } catch (Throwable e) {
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.TcpRequestManager", e.getMessage());
        }
        // ruleTimeout 5 gives 5000 ms; unlike requestAttribution there is no default for a value
        // of 0 or less.
        int timeoutMs = params.ruleTimeout * 1000;
        AtomicInteger counter = MetricsHolder.SEQUENCE;
        MetricsHolder.instance.send(host, timeoutMs, payload, new ChannelHandler(this, 15));
    }

    /**
     * Called after each unusable attribution response; it increments pollCount before comparing
     * with maxPollCount. With the default 15, calls 1 to 6 wait 2 s, calls 7 to 14 wait 10 s, and
     * call 15 gives up.
     */
    public static void schedulePoll(AttributionPoller schedule, ResultCallback callback) {
        schedule.pollCount = schedule.pollCount + 1;
        int pollCount = schedule.pollCount;
        int maxCount = schedule.maxPollCount;
        if (pollCount >= maxCount) {
            // Without a callback the give-up sends no report and no onError.
            if (ObjectUtils.isNotNull(callback)) {
                ErrorReporter.report(20009, "get attribution failed,errorCode:1002", null, "TorleLiaSDK.GetAttributionService", "startPolling()", maxCount - 1);
                callback.onError(1002);
            }
            return;
        }

        long delay = pollCount < 7 ? 2000 : 10000;
        Timer timer = schedule.pollTimer;
        try {
            if (ObjectUtils.isNotNull(timer)) {
                timer.schedule(new PollTask(2, schedule.selfRef), delay);
            }
        } catch (Exception e) {
            ErrorReporter.report(20005, e.toString(), null, "TorleLiaSDK.TcpRequestManager", "startPolling()", 0);
            SdkStateHolder.sdk.getLogger().logThrowable(e);
        }
    }
}
