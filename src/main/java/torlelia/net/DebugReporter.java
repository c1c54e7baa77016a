/*
 * Uploads debug-tracking events kept in the se_debug_track_event table and settles their rows
 * afterwards. reportCached reads rows through the shared store g_2.u, marks them and hands them to
 * reportEvents. reportEvents signs each event, adds an install send duration, and posts the batch
 * as one JSON array, over TCP when transportType is 1 and uploadEnabled holds, over HTTP
 * otherwise. A DebugReportHandler gets the outcome and calls deleteEvents on acceptance or
 * requeueEvents on failure. failureCount and uploadEnabled are shared with that handler, which
 * changes them while holding this object's lock.
 */
package torlelia.net;

import db.DebugEvent;
import db.EventDbHelper;
import app.event.SdkStateHolder;
import app.handlers.TcpResponse;
import app.event.json.ReportUtils;
import http.CacheConfig;
import http.HttpRequest;
import firestore.builders.ErrorReporter;
import text.StringUtils;
import common.TaskExecutor;
import tcp.MetricsHolder;
import os.OsUtil;
import app.work.ThreadFactoryImpl;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.facebook.appevents.g_2;
import com.facebook.appevents.i_2;
import com.facebook.appevents.n_2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DebugReporter extends i_2 {

    /**
     * Incremented by DebugReportHandler.onTcpError; no code in this class reads it.
     */
    public int failureCount = 0;
    /**
     * Gates the TCP path in reportEvents; the handler clears it on the third TCP error.
     */
    public boolean uploadEnabled = true;
    /**
     * Picks the gateway host and the /receive/v1/api path instead of the receiver host and
     * /debugApi. It also skips trimming in reportCached and lets deleteEvents start the next
     * batch.
     */
    public boolean debugMode = false;
    public final ExecutorService executor = Executors.newFixedThreadPool(100, new ThreadFactoryImpl(2));

    /**
     * Settles an accepted batch: it first sets the rows to state 2 in the store, then deletes each
     * by eventId inside one transaction. If a delete throws, setTransactionSuccessful is not
     * reached and the error is logged. closeDatabase runs in finally even when db is still null.
     */
    public static void deleteEvents(DebugReporter reporter, ArrayList<DebugEvent> events) {
        reporter.getClass();
        TcpResponse response = g_2.u;
        if (events.size() > 0) {
            response.updateDebugEventState(events, 2);
        }
        if (events.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = ((EventDbHelper)response.value).getReadableDatabase();
                if (db != null && db.isOpen()) {
                    db.beginTransaction();
                    for (DebugEvent value : events) {
                        db.delete("se_debug_track_event", "eventId = ?", new String[]{value.eventId});
                    }
                    db.setTransactionSuccessful();
                }
            } catch (Exception e1) {
                SdkStateHolder.sdk.getLogger().error("TorleLiaSDK.SeDbManager", "remove event from db failed", e1);
            } finally {
                TcpResponse.closeDatabase(db);
            }
        }

        // In debugMode each accepted batch pulls the next while the table still has rows; a failed
        // batch is requeued and does not chain.
        if (reporter.debugMode && response.countEvents("se_debug_track_event") > 0) {
            reporter.reportCached();
        }
    }

    /**
     * Builds key=value pairs joined by '&' in fixed key order and signs the text with OsUtil.sign
     * and signKey, so any change to order or separators changes the signature. Example with every
     * field set:
     * "_account_id=a&_appkey=k&_distinct_id=u&_event_id=e1&_event_name=open&_session_id=s&_ts=5&_visitor_id=v".
     * Any exception reports 20005 and yields an empty string instead of a signature.
     */
    public static String buildSignText(JSONObject event) {
        StringBuilder builder = null;
        try {
            builder = new StringBuilder();
            int type = event.optInt("_event_type");
            String name = event.optString("_event_name");
            String id = event.optString("_event_id");
            String userId = event.optString("_distinct_id");
            String sessionId = event.optString("_session_id");
            String visitorId = event.optString("_visitor_id");
            String accountId = event.optString("_account_id");
            long ts = event.optLong("_ts");
            if (g_2.H(accountId)) {
                builder.append("_account_id").append("=").append(accountId).append("&");
            }
            String appKey = "YOUR_APP_KEY";
            // The literal key replaces _appkey only when _event_type is -1 and the name is
            // sdkRCRequestCost. A missing _event_type reads as 0 and keeps the event's own
            // _appkey.
            if (type != -1 || !name.equals("sdkRCRequestCost")) {
                appKey = event.optString("_appkey");
            }
            if (g_2.H(appKey)) {
                builder.append("_appkey").append("=").append(appKey).append("&");
            }
            if (g_2.H(userId)) {
                builder.append("_distinct_id").append("=").append(userId).append("&");
            }
            if (g_2.H(id)) {
                builder.append("_event_id").append("=").append(id).append("&");
            }
            if (g_2.H(name)) {
                builder.append("_event_name").append("=").append(name).append("&");
            }
            if (g_2.H(sessionId)) {
                builder.append("_session_id").append("=").append(sessionId).append("&");
            }
            // _ts is always written, as 0 when absent, and _visitor_id is the one pair with no
            // trailing '&'.
            builder.append("_ts").append("=").append(ts).append("&");
            if (g_2.H(visitorId)) {
                builder.append("_visitor_id").append("=").append(visitorId);
            }
        } catch (Exception e) {
            ErrorReporter.report(20005, e.toString(), null, "TorleLiaSDK.Api", "setSignText()", 0);
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", e.toString());
            builder = null;
        }
        return builder == null ? "" : OsUtil.sign(new String(builder), OsUtil.signKey());
    }

    /**
     * Adds the _si signature and, for _appInstall, the milliseconds since _ts. For example, _ts
     * 1000 sent at 4000 gives 3000. event.eventData is rewritten in place and the same object is
     * returned.
     */
    public static DebugEvent addSendDuration(DebugEvent event) {
        try {
            JSONObject jsonObject = new JSONObject(event.eventData);
            String sign = buildSignText(jsonObject);
            long ts = jsonObject.optLong("_ts");
            JSONObject properties = jsonObject.optJSONObject("properties");
            // Only an existing properties object gets _si; none is created when it is absent.
            if (g_2.H(sign) && g_2.I(properties)) {
                properties.put("_si", sign);
            }
            String eventName = event.trackEventName;
            // The name comes from trackEventName, not from the JSON's _event_name as in
            // reportEvents.
            if (eventName.equals("_appInstall")) {
                JSONObject customProperties = jsonObject.optJSONObject("custom_properties");
                if (g_2.I(customProperties)) {
                    customProperties.put("send_event_duration", System.currentTimeMillis() - ts);
                } else {
                    customProperties = new JSONObject();
                    customProperties.put("send_event_duration", System.currentTimeMillis() - ts);
                    jsonObject.put("custom_properties", customProperties);
                }
            }
            // On a JSON error, event.eventData keeps its previous value.
            event.eventData = jsonObject.toString();
        } catch (JSONException e) {
            SdkStateHolder.sdk.getLogger().exception(e);
        }
        return event;
    }

    /**
     * Sets the batch to state 3 in the store; any error is only logged, so the handler's failure
     * paths do not throw from here.
     */
    public static void requeueEvents(DebugReporter reporter, ArrayList<DebugEvent> events) {
        reporter.getClass();
        try {
            g_2.u.updateDebugEventState(events, 3);
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().exception(e);
        }
    }

    /**
     * Sends one batch from the store. Outside debugMode the stored rows are trimmed first. Rows go
     * through markDebugEventsSent before the send; the handler later deletes them or sets them to
     * state 3.
     */
    public void reportCached() {
        try {
            if (!debugMode) {
                g_2.u.trimDebugEvents();
            }
            ArrayList<DebugEvent> pendingEvents = new ArrayList<>();
            ArrayList<DebugEvent> events = g_2.u.getTrackEventsByState();
            if (events.size() > 0) {
                pendingEvents.addAll(events);
            }
            if (pendingEvents.size() > 0) {
                g_2.u.markDebugEventsSent(pendingEvents);
                reportEvents(pendingEvents);
            }
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().exception(e);
        }
    }

    /**
     * Rewrites each event in place as addSendDuration does, but reads the name from the JSON's
     * _event_name. An event whose data fails to parse is kept unchanged in newEvents.
     */
    public void reportEvents(ArrayList<DebugEvent> events) {
        ArrayList<DebugEvent> newEvents = new ArrayList<>();
        for (DebugEvent event : events) {
            try {
                JSONObject jsonObject = new JSONObject(event.eventData);
                String sign = buildSignText(jsonObject);
                String eventName = jsonObject.optString("_event_name");
                long ts = jsonObject.optLong("_ts");
                JSONObject properties = jsonObject.optJSONObject("properties");
                if (g_2.H(sign) && g_2.I(properties)) {
                    properties.put("_si", sign);
                }
                if (g_2.H(eventName) && eventName.equals("_appInstall")) {
                    JSONObject customProperties = jsonObject.optJSONObject("custom_properties");
                    if (g_2.I(customProperties)) {
                        customProperties.put("send_event_duration", System.currentTimeMillis() - ts);
                    } else {
                        customProperties = new JSONObject();
                        customProperties.put("send_event_duration", System.currentTimeMillis() - ts);
                        jsonObject.put("custom_properties", customProperties);
                    }
                }
                event.eventData = jsonObject.toString();
                newEvents.add(event);
            } catch (JSONException ignored) {
                newEvents.add(event);
            }
        }
        // Events are parsed again into the body. One whose text is not JSON is logged and left
        // out, yet it stays in events, so the handler deletes or requeues it with the rest.
        JSONArray dataBody = new JSONArray();
        for (int i = 0; i < newEvents.size(); i++) {
            try {
                if (g_2.I(newEvents.get(i))) {
                    dataBody.put(new JSONObject(newEvents.get(i).eventData));
                }
            } catch (JSONException e) {
                SdkStateHolder.sdk.getLogger().exception(e);
            }
        }
        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "report debugModel data:" + dataBody);
        // An empty body returns with no handler created, so the rows keep the state reportCached
        // gave them.
        if (dataBody.length() <= 0) {
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "request body length must be > 0");
            return;
        }

        if (SdkStateHolder.sdk.getServerConfig().transportType == 1 && uploadEnabled) {
            String domain;
            // Host lookup in both modes: server config first, then domainConfig when custom
            // domains are enabled, then a built-in host.
            if (debugMode) {
                domain = SdkStateHolder.sdk.getServerConfig().tcpGatewayHost;
                if (!g_2.H(domain)) {
                    if (SdkStateHolder.sdk.isCustomDomainEnabled()) {
                        domain = SdkStateHolder.sdk.domainConfig.tcpGatewayHost;
                    } else {
                        domain = "tcp-gateway.example";
                    }
                }
            } else {
                domain = SdkStateHolder.sdk.getServerConfig().tcpReceiverHost;
                if (!g_2.H(domain)) {
                    if (SdkStateHolder.sdk.isCustomDomainEnabled()) {
                        domain = SdkStateHolder.sdk.domainConfig.tcpReceiverHost;
                    } else {
                        domain = "tcp-receiver.example";
                    }
                }
            }

            if (!TextUtils.isEmpty(domain)) {
                String request = null;
                // The TCP request is a JSON envelope with URI, Method, Data and Header. An error
                // while filling it keeps the keys added so far and still serializes the envelope.
                try {
                    JSONObject http = new JSONObject();
                    try {
                        String url = n_2.g();
                        if (g_2.H(url)) {
                            http.put("URI", url);
                        }
                        http.put("Method", "post");
                        String bodyStr = dataBody.length() > 0 ? dataBody.toString() : null;
                        if (g_2.H(bodyStr)) {
                            http.put("Data", bodyStr);
                        }
                        JSONObject header = ReportUtils.buildAppKeyInfo();
                        if (g_2.I(header)) {
                            http.put("Header", header);
                        }
                    } catch (Throwable th) {
                        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", th.getMessage());
                    }
                    request = http.toString();
                } catch (Throwable th2) {
                    SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", th2.getMessage());
                }
                // Static read kept for its class-initialization side effect.
                AtomicInteger sequence = MetricsHolder.SEQUENCE;
                // The handler gets the caller's events list, whose elements were rewritten above.
                DebugReportHandler callback = new DebugReportHandler(this, events);
                int userTimeout = SdkStateHolder.sdk.getServerConfig().reportTimeout;
                // reportTimeout is in seconds: 30 gives 30000 ms, and zero or negative gives 60000
                // ms.
                int timeout = userTimeout > 0 ? userTimeout * 1000 : 60000;
                MetricsHolder.instance.send(domain, timeout, request, callback);
            } else {
                // A blank host ends the call with no send and no handler, leaving the rows as
                // marked.
                return;
            }
        } else {
            String url;
            String domain = SdkStateHolder.sdk.getServerConfig().receiverDomain;
            // With a receiverDomain, debug mode posts to /datareceiver/receive/v1/api and other
            // modes to /debugApi. Without one, debug mode uses the base URL and other modes use
            // n_2.g().
            if (debugMode) {
                if (!g_2.H(domain)) {
                    url = TaskExecutor.baseUrl() + "datareceiver/receive/v1/api";
                } else {
                    url = StringUtils.concat(domain, "/datareceiver/receive/v1/api");
                }
            } else if (g_2.H(domain)) {
                url = StringUtils.concat(domain, "/datareceiver/receive/v1/debugApi");
            } else {
                url = n_2.g();
            }

            int userUserTimeout = SdkStateHolder.sdk.getServerConfig().reportTimeout;
            int timeout = userUserTimeout > 0 ? userUserTimeout * 1000 : 60000;
            if (TextUtils.isEmpty(url)) {
                return;
            }

            HttpRequest request = HttpRequest.create();
            // Only this HTTP path sets headers, from buildHeaderInfo; the TCP envelope carries
            // buildAppKeyInfo instead.
            request.headers = ReportUtils.buildHeaderInfo();
            request.url = url;
            request.setTimeout(timeout);
            request.setBody(dataBody.toString().replaceAll("\n", ""));

            CacheConfig config = CacheConfig.getInstance();
            DebugReportHandler callback = new DebugReportHandler(this, events);
            config.getClass();
            CacheConfig.enqueue(request, callback);
        }
    }

    /**
     * Sends a single event outside the stored-batch flow. The body goes to n_2.g() with no
     * headers, and the outcome goes to a TaskExecutor(16) instead of a DebugReportHandler, so no
     * store row is deleted or requeued here.
     */
    public void reportEvent(DebugEvent event) {
        JSONArray object;
        // Locked because addSendDuration rewrites event.eventData in place.
        synchronized (this) {
            addSendDuration(event);
            object = new JSONArray();
            try {
                object.put(new JSONObject(event.eventData));
            } catch (JSONException e) {
                SdkStateHolder.sdk.getLogger().exception(e);
            }
        }
        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "report data:" + object);
        // If the event data is not valid JSON, the array stays empty and nothing is sent.
        if (object.length() <= 0) {
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "request body length must be > 0");
            return;
        }
        String domain = n_2.g();
        int userTimeout = SdkStateHolder.sdk.getServerConfig().reportTimeout;
        int timeout = userTimeout > 0 ? userTimeout * 1000 : 60000;
        HttpRequest request = HttpRequest.create();
        request.url = domain;
        request.setTimeout(timeout);
        request.setBody(object.toString().replaceAll("\n", ""));
        CacheConfig config = CacheConfig.getInstance();
        TaskExecutor executor = new TaskExecutor(16);
        config.getClass();
        CacheConfig.enqueue(request, executor);
    }
}
