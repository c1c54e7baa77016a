/*
 * Turns stored analytics events into signed JSON batches, posts them to a collection server, and
 * updates local SQLite tables by the outcome. Each outgoing event gets a signature in
 * properties._si, computed over its identity fields. Install events also get a send_event_duration
 * measured from their _ts. Server config and the enabled flag decide whether a batch goes through
 * MetricsHolder as a JSON envelope for a TCP gateway or through CacheConfig as an HTTP POST. The
 * static success, failure and retry methods take a client and an event list; they mark rows by
 * state, delete sent rows, pull the next batch of state-3 record-log rows and resend with a
 * bounded attempt count, locking the shared g_2.u object around database work.
 */
package torlelia.net;

import app.handlers.ChannelHandler;
import app.handlers.TcpResponse;

import app.work.ThreadFactoryImpl;

import firestore.builders.ErrorReporter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.event.SdkStateHolder;
import app.event.json.LocalPreferences;
import app.event.json.ReportUtils;

import db.DebugEvent;
import db.EventDbHelper;

import text.StringUtils;

import os.OsUtil;

import http.CacheConfig;
import http.HttpRequest;

import record.RecordSendCallback;
import app.net.RecordLogCallback;

import tcp.MetricsHolder;

import com.applovin.impl.communicator.a_2;
import com.facebook.appevents.g_2;
import com.facebook.appevents.i_2;
import com.facebook.appevents.n_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a 100-thread pool and the enabled flag that, together with the server's tcpEnabled
 * setting, picks the TCP or HTTP send path; other state is read from SdkStateHolder.sdk and
 * LocalPreferences.
 */
public final class ApiClient extends i_2 {

    /**
     * Used as the log tag and as the source name in most ErrorReporter calls from this class.
     */
    static final String TAG = "TorleLiaSDK.Api";
    public final ExecutorService executor;
    public int retryCount = 0;
    /**
     * Only while this is true can sendEvents and sendRecords take the TCP gateway path; false
     * forces HTTP even when the server sets tcpEnabled to 1.
     */
    public boolean enabled = true;


    /**
     * factoryType 1 builds the pool's threads with a_2(1), and any other value uses
     * ThreadFactoryImpl(3); either way the pool is fixed at 100 threads.
     */
    public ApiClient(int factoryType) {
        switch (factoryType) {
            case 1:
                executor = Executors.newFixedThreadPool(100, new a_2(1));
                break;
            default:
                executor = Executors.newFixedThreadPool(100, new ThreadFactoryImpl(3));
                break;
        }
    }

    /**
     * Sends a single event over HTTP only, with no TCP branch and no extra headers, handing the
     * event and the value 20 to ChannelHandler.
     */
    public void sendEvent(DebugEvent ev) {
        JSONArray body;
        // The lock on this covers signing and parsing because prepareEvent rewrites ev.eventData
        // in place; the network call is made outside the lock.
        synchronized (this) {
            prepareEvent(ev);
            body = new JSONArray();
            try {
                // If eventData is not valid JSON the array stays empty, and the length check below
                // drops the event without any request.
                body.put(new JSONObject(ev.eventData));
            } catch (JSONException e) {
                SdkStateHolder.sdk.getLogger().logException(e);
            }
        }
        SdkStateHolder.sdk.getLogger().debug(TAG, "report data:" + body);
        if (body.length() <= 0) {
            SdkStateHolder.sdk.getLogger().debug(TAG, "request body length must be > 0");
            return;
        }
        String report_URL = n_2.g();

        // The server timeout in seconds becomes milliseconds, e.g. 15 gives 15000; zero or a
        // negative value falls back to 60000.
        int conTimeout = SdkStateHolder.sdk.getServerConfig().timeoutSeconds > 0
                ? SdkStateHolder.sdk.getServerConfig().timeoutSeconds * 1000 : 60000;
        HttpRequest request = HttpRequest.create();
        request.url = report_URL;
        request.setTimeout(conTimeout);
        request.setBody(body.toString().replaceAll("\n", ""));
        CacheConfig
                .enqueue(request, new ChannelHandler(ev, 20));
    }

    /**
     * Signs a batch, adds install timing and posts it by TCP or HTTP. The handler on either path
     * gets the caller's original list, not the rebuilt copy, so events left out of the body are
     * still in the list the handler sees.
     */
    public void sendEvents(ArrayList<DebugEvent> dataArrayList) {
        ArrayList<DebugEvent> filterEvents = new ArrayList<>();
        for (DebugEvent ev : dataArrayList) {
            try {
                JSONObject body = new JSONObject(ev.eventData);
                String signText = buildSignTextWithAppKey(body);
                String event_name = body.optString("_event_name");
                long submit_time = body.optLong("_ts");
                JSONObject properties = body.optJSONObject("properties");
                // optJSONObject returns the object nested inside body, so putting _si on it
                // changes body directly; _si is added only when both g_2 checks pass.
                if (g_2.H(signText) && g_2.I(properties)) {
                    properties.put("_si", signText);
                    // Ad impression events also send their event id, currency type and eCPM to
                    // ErrorReporter under code 20025; if building that JSON throws, the report is
                    // skipped.
                    if (g_2.H(event_name) && event_name.equals("_appImp")) {
                        JSONObject jsonObject;
                        try {
                            String ad_event_id = body.optString("_event_id");
                            String currencyType = properties.optString("_currency_type");
                            double ecpmValue = properties.optDouble("_ad_ecpm");
                            jsonObject = new JSONObject();
                            jsonObject.put("_event_id", ad_event_id);
                            jsonObject.put("_currency_type", currencyType);
                            jsonObject.put("_ad_ecpm", ecpmValue);
                        } catch (Exception ignored) {
                            jsonObject = null;
                        }
                        if (g_2.I(jsonObject)) {
                            ErrorReporter.report(20025,
                                    jsonObject.toString(), null,
                                    TAG, "setSignText()", 0);
                        }
                    }
                }
                // The install check reads the event's trackEventName field, not _event_name from
                // the JSON. The duration is now minus _ts, e.g. _ts 1000 and now 4000 give 3000; a
                // missing _ts reads as 0, so the value is then the current time itself.
                if (ev.trackEventName.equals("_appInstall")) {
                    JSONObject customProperties = body.optJSONObject("custom_properties");
                    if (g_2.I(customProperties)) {
                        customProperties.put(
                                "send_event_duration",
                                System.currentTimeMillis() - submit_time
                        );
                    } else {
                        // With no custom_properties object present, a new one holding only the
                        // duration is attached to the event.
                        JSONObject durationProperties = new JSONObject();
                        durationProperties.put(
                                "send_event_duration",
                                System.currentTimeMillis() - submit_time
                        );
                        body.put("custom_properties", durationProperties);
                    }
                }
                ev.eventData = body.toString();
                filterEvents.add(ev);
            } catch (JSONException e) {
                ErrorReporter.report(20001, e.toString(), null, TAG, "setSignText()", 0);
                filterEvents.add(ev);
            }
        }

        // Each event's rewritten JSON is parsed again into the array; entries that fail the g_2.I
        // check or do not parse are left out.
        JSONArray body = new JSONArray();
        for (int i = 0; i < filterEvents.size(); i++) {
            try {
                if (g_2.I(filterEvents.get(i))) {
                    body.put(new JSONObject(filterEvents.get(i).eventData));
                }
            } catch (JSONException e) {
                SdkStateHolder.sdk.getLogger().logException(e);
            }
        }
        SdkStateHolder.sdk.getLogger().debug(TAG, "report data:" + body);
        // An empty array means nothing could be parsed, so no request is made and no response
        // handler is created for this list.
        if (body.length() <= 0) {
            SdkStateHolder.sdk.getLogger().debug(TAG, "request body length must be > 0");
            return;
        }
        // Host choice: the server's tcpHost, else the custom-domain gateway host when custom
        // domains are on, else a fixed gateway host.
        if (SdkStateHolder.sdk.getServerConfig().tcpEnabled == 1 && this.enabled) {
            String report_URL = SdkStateHolder.sdk.getServerConfig().tcpHost;
            if (!g_2.H(report_URL)) {
                if (SdkStateHolder.sdk.isCustomDomainEnabled()) {
                    report_URL = SdkStateHolder.sdk.domainConfig.tcpGatewayHost;
                } else {
                    report_URL = "vg-tcp-gateway.detailroi.com";
                }
            }
            SdkStateHolder.sdk.getServerConfig().getClass();
            if (!TextUtils.isEmpty(report_URL)) {
                String requestData = null;
                try {
                    // The envelope carries the target URI, method post, the event array as a
                    // string under Data, and the app-key header; if a step throws, the inner catch
                    // keeps whatever was added so far.
                    JSONObject dataJson = new JSONObject();
                    try {
                        String url = n_2.g();
                        if (g_2.H(url)) {
                            dataJson.put("URI", url);
                        }
                        dataJson.put("Method", "post");
                        String valuesObject = null;
                        if (body.length() > 0) {
                            valuesObject = body.toString();
                        }
                        if (g_2.H(valuesObject)) {
                            dataJson.put("Data", valuesObject);
                        }
                        JSONObject header = ReportUtils.buildAppKeyInfo();
                        if (g_2.I(header)) {
                            dataJson.put("Header", header);
                        }
                    } catch (Throwable e) {
                        SdkStateHolder.sdk.getLogger().debug(TAG, e.getMessage());
                    }
                    // requestData stays null only if creating or serializing the envelope throws
                    // past the inner catch.
                    requestData = dataJson.toString();
                } catch (Throwable e) {
                    SdkStateHolder.sdk.getLogger().debug(TAG, e.getMessage());
                }

                AtomicInteger sequence = MetricsHolder.SEQUENCE;
                int conTimeout = SdkStateHolder.sdk.getServerConfig().timeoutSeconds > 0
                        ? SdkStateHolder.sdk.getServerConfig().timeoutSeconds * 1000 : 60000;
                // ReportResponseHandler receives this client and the original list, the same
                // handler type the HTTP branch uses.
                MetricsHolder.instance.send(report_URL, conTimeout, requestData,
                        new ReportResponseHandler(this, dataArrayList));
            }
        } else {
            // The HTTP path appends the fixed receive path to reportDomain, e.g. domain d gives
            // d/datareceiver/receive/v1/api; without a domain the URL comes from n_2.g().
            String report_URL = SdkStateHolder.sdk.getServerConfig().reportDomain;
            if (g_2.H(report_URL)) {
                report_URL = StringUtils.concat(report_URL, "/datareceiver/receive/v1/api");
            } else {
                report_URL = n_2.g();
            }
            int conTimeout = SdkStateHolder.sdk.getServerConfig().timeoutSeconds > 0
                    ? SdkStateHolder.sdk.getServerConfig().timeoutSeconds * 1000 : 60000;
            if (!TextUtils.isEmpty(report_URL)) {
                HttpRequest request = HttpRequest.create();
                // Unlike sendEvent, this request carries the headers from
                // ReportUtils.buildHeaderInfo.
                request.headers = ReportUtils.buildHeaderInfo();
                request.url = report_URL;
                request.setTimeout(conTimeout);
                request.setBody(body.toString().replaceAll("\n", ""));
                CacheConfig
                        .enqueue(request, new ReportResponseHandler(this, dataArrayList));
            }
        }
    }

    /**
     * Adds the _si signature and, for install events, send_event_duration to ev.eventData, and
     * returns the same instance it was given. On unparsable data it only logs and leaves eventData
     * as it was.
     */
    public static DebugEvent prepareEvent(DebugEvent ev) {
        try {
            JSONObject eventJson = new JSONObject(ev.eventData);
            String signText = buildSignTextWithAppKey(eventJson);
            long submit_time = eventJson.optLong("_ts");
            JSONObject properties = eventJson.optJSONObject("properties");
            if (g_2.H(signText) && g_2.I(properties)) {
                properties.put("_si", signText);
            }
            // Same timing rule as in sendEvents, also keyed on trackEventName rather than the JSON
            // event name.
            if (ev.trackEventName.equals("_appInstall")) {
                JSONObject customProperties = eventJson.optJSONObject("custom_properties");
                if (g_2.I(customProperties)) {
                    customProperties.put(
                            "send_event_duration",
                            System.currentTimeMillis() - submit_time
                    );
                } else {
                    JSONObject durationProperties = new JSONObject();
                    durationProperties.put(
                            "send_event_duration",
                            System.currentTimeMillis() - submit_time
                    );
                    eventJson.put("custom_properties", durationProperties);
                }
            }
            ev.eventData = eventJson.toString();
        } catch (JSONException e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
        return ev;
    }

    // Joins the event's identifying fields as key=value pairs and returns their signature.
    public static String buildSignText(JSONObject main) {
        // Pairs are appended in fixed alphabetical key order, each followed by &. With every field
        // present the text reads
        // _account_id=a&_appkey=K&_distinct_id=u&_event_id=e&_event_name=n&_session_id=s&_ts=100&_visitor_id=v,
        // where K is the app key constant.
        StringBuilder pairs = new StringBuilder();
        String eventName = main.optString("_event_name");
        String eventId = main.optString("_event_id");
        String userId = main.optString("_distinct_id");
        String sessionId = main.optString("_session_id");
        String visitorId = main.optString("_visitor_id");
        String accountId = main.optString("_account_id");
        // A missing _ts reads as 0 and is still appended, so a _ts pair is always present; the
        // other fields are added only when g_2.H accepts them.
        long tms = main.optLong("_ts");
        if (g_2.H(accountId)) {
            pairs.append("_account_id=").append(accountId).append("&");
        }
        // The key here is always the fixed constant, whereas buildSignTextWithAppKey normally
        // takes it from the event's own _appkey.
        if (g_2.H("YOUR_APP_KEY")) {
            pairs.append("_appkey=").append("YOUR_APP_KEY").append("&");
        }
        if (g_2.H(userId)) {
            pairs.append("_distinct_id=").append(userId).append("&");
        }
        if (g_2.H(eventId)) {
            pairs.append("_event_id=").append(eventId).append("&");
        }
        if (g_2.H(eventName)) {
            pairs.append("_event_name=").append(eventName).append("&");
        }

        if (g_2.H(sessionId)) {
            pairs.append("_session_id=").append(sessionId).append("&");
        }
        pairs.append("_ts=").append(tms).append("&");
        // The visitor pair is last and has no trailing &, so without it the text ends in _ts=...&.
        if (g_2.H(visitorId)) {
            pairs.append("_visitor_id=").append(visitorId);
        }
        String data = new String(pairs);
        // OsUtil.sign with OsUtil.signKey() turns the pair text into the returned signature.
        return OsUtil.sign(data, OsUtil.signKey());
    }

    /**
     * Builds the same pair text as buildSignText except for the _appkey value. The fixed constant
     * is used only for event type -1 named sdkRCRequestCost; otherwise the event's own _appkey is
     * used. Any exception is reported under 20005 and yields an empty string instead of a
     * signature.
     */
    public static String buildSignTextWithAppKey(JSONObject main) {
        StringBuilder pairs = null;
        try {
            pairs = new StringBuilder();
            int eventType = main.optInt("_event_type");
            String eventName = main.optString("_event_name");
            String eventId = main.optString("_event_id");
            String userId = main.optString("_distinct_id");
            String sessionId = main.optString("_session_id");
            String visitorId = main.optString("_visitor_id");
            String accountId = main.optString("_account_id");
            long tms = main.optLong("_ts");

            if (g_2.H(accountId)) {
                pairs.append("_account_id=").append(accountId).append("&");
            }
            String appKey;
            if (eventType == -1 && eventName.equals("sdkRCRequestCost")) {
                appKey = "YOUR_APP_KEY";
            } else {
                appKey = main.optString("_appkey");
            }
            if (g_2.H(appKey)) {
                pairs.append("_appkey=").append(appKey).append("&");
            }

            if (g_2.H(userId)) {
                pairs.append("_distinct_id=").append(userId).append("&");
            }
            if (g_2.H(eventId)) {
                pairs.append("_event_id=").append(eventId).append("&");
            }
            if (g_2.H(eventName)) {
                pairs.append("_event_name=").append(eventName).append("&");
            }
            if (g_2.H(sessionId)) {
                pairs.append("_session_id=").append(sessionId).append("&");
            }
            pairs.append("_ts=").append(tms).append("&");
            if (g_2.H(visitorId)) {
                pairs.append("_visitor_id=").append(visitorId);
            }
        } catch (Exception e) {
            ErrorReporter.report(20005,
                    e.toString(), null,
                    TAG, "setSignText()", 0);
            SdkStateHolder.sdk.getLogger().debug(TAG, e.toString());
            pairs = null;
        }
        // Only the catch sets pairs to null, so an empty return means building the text failed.
        if (pairs == null) {
            return "";
        }
        String data = new String(pairs);
        return OsUtil.sign(data, OsUtil.signKey());
    }

    /**
     * Runs the install-failure bookkeeping under 20007, reports the batch failure under 20003,
     * then sets every listed event to state 3 through updateAllEventState. An exception at any
     * step is logged and the remaining steps are skipped.
     */
    public static void onSendFailed(String errorMsg, ArrayList<DebugEvent> recordList) {
        try {
            reportInstallFailure(20007, errorMsg, recordList);
            ErrorReporter.report(20003,
                    errorMsg, null,
                    TAG, "onFailed()", 0);
            g_2.u.updateAllEventState(recordList, 3);
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    /**
     * Success path for record-log batches, active only when recordLogEnabled is 1. It marks the
     * sent records state 2, deletes them from se_record_log, then loads up to 100 rows still in
     * state 3 and sends them with attempt count 0, so repeated calls work through the table batch
     * by batch.
     */
    public static void resendStoredRecords(ApiClient client, ArrayList<DebugEvent> recordList) {
        SdkStateHolder.sdk.getLogger().info("TorleLiaSDK.RecordLogService", "event report success!");

        if (SdkStateHolder.sdk.getServerConfig().recordLogEnabled == 1) {
            // Both the update and the delete are skipped for an empty list, which would otherwise
            // build an empty IN ().
            if (recordList.size() > 0) {
                g_2.u.updateRecordLogState(recordList, 2);
            }
            if (recordList.size() > 0) {
                TcpResponse dbManager = g_2.u;
                // Locking the shared g_2.u object keeps this delete from interleaving with other
                // code that locks the same object.
                synchronized (dbManager) {
                    SQLiteDatabase database = null;
                    try {
                        database = ((EventDbHelper) dbManager.value).getReadableDatabase();
                        if (database != null && database.isOpen()) {
                            database.beginTransaction();
                            // One placeholder per record keeps ids out of the SQL text, e.g. three
                            // records give eventId IN (?, ?, ?) with the three ids bound as
                            // arguments.
                            StringBuilder whereClause = new StringBuilder("eventId IN (");
                            String[] eventIds = new String[recordList.size()];
                            for (int i = 0; i < recordList.size(); i++) {
                                eventIds[i] = recordList.get(i).eventId;
                                if (i > 0) {
                                    whereClause.append(", ");
                                }
                                whereClause.append("?");
                            }
                            database.delete("se_record_log", whereClause.append(")").toString(), eventIds);
                            database.setTransactionSuccessful();
                        }
                    } catch (Exception e) {
                        SdkStateHolder.sdk.getLogger().error("TorleLiaSDK.TcpResponse",
                                "remove  record log from db failed", e);
                    } finally {
                        TcpResponse.closeDatabase(database);
                    }
                }
            }

            ArrayList<DebugEvent> list;
            TcpResponse dbManager = g_2.u;
            synchronized (dbManager) {
                list = new ArrayList<>();
                SQLiteDatabase database = null;
                Cursor cursor = null;
                try {
                    database = ((EventDbHelper) dbManager.value).getReadableDatabase();
                    if (database != null && database.isOpen()) {
                        database.beginTransaction();
                        // Rows in state 3 are taken lowest importanceLevel first, then oldest ts,
                        // at most 100 per batch.
                        cursor = database.rawQuery(
                                "select * from se_record_log where state = ? order by importanceLevel asc, ts asc limit ?",
                                new String[]{String.valueOf(3), String.valueOf(100)});
                        while (cursor.moveToNext()) {
                            list.add(DebugEvent.read(cursor));
                        }
                        database.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    SdkStateHolder.sdk.getLogger().error("TorleLiaSDK.TcpResponse",
                            "find record log data by state failed", e);
                } finally {
                    // The cursor is closed before the database on both the success and failure
                    // paths.
                    if (g_2.I(cursor)) {
                        cursor.close();
                    }
                    TcpResponse.closeDatabase(database);
                }
            }
            if (list.size() <= 0) {
                SdkStateHolder.sdk.getLogger().info("TorleLiaSDK.RecordLogService", "db data is clear");
            } else {
                // The new batch starts at attempt count 0 in sendRecords.
                client.sendRecords(list, 0);
            }
        }
    }

    /**
     * Signs record-log rows with buildSignText and posts them like sendEvents, but without install
     * timing, ad reporting or app-key headers; retryTime is handed to RecordLogCallback on the
     * HTTP path.
     */
    public void sendRecords(ArrayList<DebugEvent> recordList, final int retryTime) {
        ArrayList<DebugEvent> processedRecords = new ArrayList<>();
        for (DebugEvent record : recordList) {
            try {
                JSONObject recordData = new JSONObject(record.eventData);
                String signature = buildSignText(recordData);
                JSONObject extraProps = recordData.optJSONObject("properties");
                if (g_2.H(signature) && g_2.I(extraProps)) {
                    extraProps.put("_si", signature);
                }
                record.eventData = recordData.toString();
                processedRecords.add(record);
            } catch (JSONException e) {
                processedRecords.add(record);
            }
        }

        String reportUrl;
        JSONArray recordJsonArray = new JSONArray();
        // Unlike sendEvents, there is no g_2.I check on the entries before they are parsed.
        for (int i = 0; i < processedRecords.size(); i++) {
            try {
                recordJsonArray.put(new JSONObject(processedRecords.get(i).eventData));
            } catch (JSONException e) {
                SdkStateHolder.sdk.getLogger().logException(e);
            }
        }
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.RecordLogService", recordJsonArray.toString());
        if (recordJsonArray.length() <= 0) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.RecordLogService",
                    "request body length must be > 0");
            return;
        }

        // The gateway host is chosen as in sendEvents; this envelope uses n_2.f() as its URI and
        // carries no Header.
        if (SdkStateHolder.sdk.getServerConfig().tcpEnabled == 1 && this.enabled) {
            reportUrl = SdkStateHolder.sdk.getServerConfig().tcpHost;
            if (!g_2.H(reportUrl)) {
                if (SdkStateHolder.sdk.isCustomDomainEnabled()) {
                    reportUrl = SdkStateHolder.sdk.domainConfig.tcpGatewayHost;
                } else {
                    reportUrl = "vg-tcp-gateway.detailroi.com";
                }
            }
            SdkStateHolder.sdk.getServerConfig().getClass();
            String requestData = null;
            try {
                JSONObject dataJson = new JSONObject();
                try {
                    String url = n_2.f();
                    if (g_2.H(url)) {
                        dataJson.put("URI", url);
                    }
                    dataJson.put("Method", "post");
                    String valuesObject = null;
                    if (recordJsonArray.length() > 0) {
                        valuesObject = recordJsonArray.toString();
                    }
                    if (g_2.H(valuesObject)) {
                        dataJson.put("Data", valuesObject);
                    }
                } catch (Throwable e) {
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.RecordLogService",
                            e.getMessage());
                }
                requestData = dataJson.toString();
            } catch (Throwable e) {
                SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.RecordLogService",
                        e.getMessage());
            }

            AtomicInteger sequence = MetricsHolder.SEQUENCE;
            int timeout = SdkStateHolder.sdk.getServerConfig().timeoutSeconds > 0
                    ? SdkStateHolder.sdk.getServerConfig().timeoutSeconds * 1000
                    : 60000;
            // RecordSendCallback receives this client, false, the caller's list and 2.
            MetricsHolder.instance.send(reportUrl, timeout, requestData,
                    new RecordSendCallback(this, false, recordList, 2));
        } else {
            // The HTTP path appends the receive path to recordLogDomain, else uses n_2.f(); no
            // headers are set on this request.
            String recordLogDomain = SdkStateHolder.sdk.getServerConfig().recordLogDomain;
            if (g_2.H(recordLogDomain)) {
                reportUrl = StringUtils.concat(recordLogDomain, "/datareceiver/receive/v1/api");
            } else {
                reportUrl = n_2.f();
            }
            int timeout = SdkStateHolder.sdk.getServerConfig().timeoutSeconds > 0
                    ? SdkStateHolder.sdk.getServerConfig().timeoutSeconds * 1000
                    : 60000;
            if (!TextUtils.isEmpty(reportUrl)) {
                HttpRequest request = HttpRequest.create();
                request.url = reportUrl;
                request.setTimeout(timeout);
                request.setBody(recordJsonArray.toString().replaceAll("\n", ""));
                CacheConfig.enqueue(
                    request,
                    new RecordLogCallback(this, recordList, retryTime));
            }
        }
    }

    /**
     * Applies a successful send to a batch: it updates the install flags, marks the events state 2
     * and deletes them from se_track_event.
     */
    public static void handleSendSuccess(ApiClient apiclient,
                                         ArrayList<DebugEvent> list
    ) {
        for (DebugEvent ev : list) {
            if (ev == null) {
                continue;
            }
            // An install event seen while install_send is false sets install_send to true and
            // install_state to 202. If no attribution is cached yet, it also stores the current
            // time as first_request_attr_time and starts the session timer, then reports 20006.
            boolean install_Send = LocalPreferences.preferences.getBoolean("install_send", false);
            if (ev.trackEventName.equals("_appInstall") && !install_Send) {
                LocalPreferences.putBoolean("install_send", true);
                LocalPreferences.putInt("install_state", 202);
                String attributionCache = LocalPreferences.getString("attribution_cache");
                if (TextUtils.isEmpty(attributionCache)) {
                    LocalPreferences.putLong("first_request_attr_time", System.currentTimeMillis());
                    util.CommonUtils.startSessionTimer();
                }
                ErrorReporter.reportEvent(20006,
                        "appinstall_send_success", ev,
                        TAG, "sendReport()");
            }
        }
        SdkStateHolder.sdk.getLogger().info(TAG, "event report success!");

        // Both database steps are skipped for an empty list, though the success message above is
        // still logged.
        if (list.size() != 0) {
            g_2.u.updateAllEventState(list, 2);
        }
        if (list.size() != 0) {
            TcpResponse dbManager = g_2.u;
            synchronized (dbManager) {
                SQLiteDatabase database = null;
                try {
                    database = ((EventDbHelper) dbManager.value).getReadableDatabase();
                    if (database != null && database.isOpen()) {
                        database.beginTransaction();
                        // Each event is deleted by its eventId inside one transaction; a failure
                        // is reported under 20002 and logged, and closeDatabase runs either way.
                        for (DebugEvent ev : list) {
                            database.delete("se_track_event", "eventId = ?",
                                    new String[]{ev.eventId});
                        }
                        database.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    ErrorReporter.report(20002, e.toString(), null,
                            "TorleLiaSDK.TcpResponse", "removeAll()", 0);
                    SdkStateHolder.sdk.getLogger().error("TorleLiaSDK.TcpResponse",
                            "remove event from db failed", e);
                } finally {
                    TcpResponse.closeDatabase(database);
                }
            }
        }
    }

    /**
     * Increments the attempt count and resends while it stays within retryLimit, which defaults to
     * 2 when the server gives zero or less. With the default, retryTime 0 and 1 resend as 1 and 2.
     * retryTime 2 becomes 3, exceeds the limit, and the records are set to state 3 when
     * recordLogEnabled is 1.
     */
    public static void retrySend(ApiClient ac, ArrayList<DebugEvent> list,
                                 int retryTime) {
        retryTime++;
        int retryCountLimit = SdkStateHolder.sdk.getServerConfig().retryLimit > 0
                ? SdkStateHolder.sdk.getServerConfig().retryLimit : 2;
        if (retryTime > retryCountLimit) {
            if (SdkStateHolder.sdk.getServerConfig().recordLogEnabled == 1) {
                g_2.u.updateRecordLogState(list, 3);
            }
        } else {
            ac.sendRecords(list, retryTime);
        }
    }

    /**
     * Acts only on a list that passes g_2.I and is non-empty, and only while install_send is
     * false. Each install event in the list stores install_send false and install_state 102 and is
     * reported with the caller's code and message, so a batch with two install events reports
     * twice.
     */
    public static void reportInstallFailure(int errorCode, String errorMessage, List<DebugEvent> list) {
        if (g_2.I(list)) {
            if (!list.isEmpty()) {
                boolean install_send = LocalPreferences.preferences.getBoolean("install_send", false);
                if (!install_send) {
                    for (DebugEvent ev : list) {
                        if (ev.trackEventName.equals("_appInstall")) {
                            LocalPreferences.putBoolean("install_send", false);
                            LocalPreferences.putInt("install_state", 102);
                            ErrorReporter.reportEvent(errorCode,
                                    errorMessage, ev,
                                    TAG, "sendInstallFailedRecord()");
                        }
                    }
                }
            }
        }
    }
}
