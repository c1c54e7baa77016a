/*
 * Handles the outcome of one batch of events sent through ApiClient, acting as both the TCP and
 * the HTTP callback. The client and the batch are fixed at construction and passed to every
 * ApiClient static call. A reply counts as successful only when it parses as a JSON object
 * containing "status", and then handleSendSuccess runs. Most failure paths call
 * reportInstallFailure, then onSendFailed, then log a warning. HTTP transport failure skips
 * reportInstallFailure, and a TCP error retries the same batch instead.
 */
package torlelia.net;

import app.handlers.TcpResponse;

import firestore.builders.ErrorReporter;

import app.event.SdkState;
import app.event.SdkStateHolder;

import http.HttpCallback;
import http.HttpRequest;

import content.HttpBody;

import http.HttpResult;

import tcp.TcpCallback;
import tcp.TcpError;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportResponseHandler implements TcpCallback, HttpCallback {

    public final ApiClient client;
    public final ArrayList pendingEvents;

    public ReportResponseHandler(ApiClient client, ArrayList events) {
        this.client = client;
        this.pendingEvents = events;
    }

    @Override
    public void onResponse(TcpResponse tcpResponse) {
        ArrayList events = pendingEvents;
        ApiClient api = client;
        // The cast assumes the TCP layer delivers a JSONObject payload; any other type throws
        // ClassCastException out of this callback.
        JSONObject responseBody = (JSONObject) tcpResponse.payload;

        if (responseBody != null) {
            String responseBodyStr = responseBody.toString();
            // Only a string that passes this check is re-parsed; a failing one is reported as an
            // empty body.
            if (com.facebook.appevents.g_2.H(responseBodyStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBodyStr);
                    if (!jsonObject.has("status")) {
                        ApiClient.reportInstallFailure(20007, "data object no status", events);
                        ApiClient.onSendFailed("data object no status", events);
                        SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.Api", "data object no status");
                        return;
                    }
                    ApiClient.handleSendSuccess(api, events);
                } catch (JSONException jsonException) {
                    String exceptionMsg = jsonException.getMessage();
                    SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.Api", exceptionMsg);
                }
            } else {
                ApiClient.reportInstallFailure(20007, "body result is empty", events);
                ApiClient.onSendFailed("body result is empty", events);
                SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.Api", "body result is empty");
            }
            return;
        }

        // A missing payload uses code 20003, while the body problems above use 20007.
        ApiClient.reportInstallFailure(20003, "tcp response is null!", events);
        ApiClient.onSendFailed("tcp response is null!", events);
        SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.Api", "tcp response is null!");
    }

    @Override
    public void onHttpResponse(HttpRequest request, HttpResult response) {
        ArrayList events = pendingEvents;
        ApiClient api = client;

        try {
            // The cast sits inside the try, so a body of another type fails the send through the
            // catch below.
            HttpBody body = (HttpBody) response.body;

            // A null body is reported and returns without processing, as do the failure paths
            // below.
            if (body == null) {
                ApiClient.reportInstallFailure(20007, "response body is null", events);
                ApiClient.onSendFailed("response body is null", events);
                SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.Api", "response body is null");
                return;
            }

            // Reading the body can throw, and that also goes through the catch, which marks the
            // batch failed.
            String responseText = body.string();

            SdkState logs = SdkStateHolder.sdk;
            logs.getLogger().info("TorleLiaSDK.Api", "event report response : " + responseText);

            if (TextUtils.isEmpty(responseText)) {
                ApiClient.reportInstallFailure(20007, "body result is empty", events);
                ApiClient.onSendFailed("body result is empty", events);
                logs.getLogger().warn("TorleLiaSDK.Api", "body result is empty");
                return;
            }

            // A non-JSON body throws here and lands in the catch, which fails the send.
            JSONObject json = new JSONObject(responseText);
            if (!json.has("status")) {
                ApiClient.reportInstallFailure(20007, "data object no status", events);
                ApiClient.onSendFailed("data object no status", events);
                logs.getLogger().warn("TorleLiaSDK.Api", "data object no status");
                return;
            }
        } catch (Exception e) {
            // The install report uses 20007, while the separate error report files the same text
            // under 20003.
            String errMsg = e.toString();
            ApiClient.reportInstallFailure(20007, errMsg, events);
            ErrorReporter.report(20003, e.toString(), null, "TorleLiaSDK.Api", "response body deal()", 0);
            ApiClient.onSendFailed(errMsg, events);
            return;
        }

        // Reached only when the answer is a JSON object with a status.
        try {
            // Kept in its own try, so an exception from the success handler is logged under 20005
            // and never calls onSendFailed for a batch the server already accepted.
            ApiClient.handleSendSuccess(api, events);
        } catch (Exception e) {
            String errMsg = e.toString();
            ApiClient.reportInstallFailure(20007, errMsg, events);
            ErrorReporter.report(20005, e.toString(), null, "TorleLiaSDK.Api", "response deal cause exception", 0);
            SdkStateHolder.sdk.getLogger().error(e);
        }
    }

    @Override
    public void onHttpFailure(HttpRequest httpRequest, HttpResult httpResult) {
        // The error is assumed to be a String; here the batch is marked failed without an
        // install-failure report.
        String errorMsg = (String) httpResult.error;
        ArrayList events = pendingEvents;

        ApiClient.onSendFailed(errorMsg, events);
        SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.Api", (String) httpResult.error);
    }

    @Override
    public void onTcpError(TcpError tcpError) {
        SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.Api", "tcp report error:" + tcpError.code + "," + tcpError.message);

        // Locks on the client, so handlers of concurrent batches count on it one at a time.
        synchronized (client) {
            ApiClient api = client;
            // With retryCount starting at 0, the first two errors only resend. The third raises it
            // to 3, which clears enabled, and the batch is still passed to sendEvents afterwards.
            api.retryCount++;

            if (api.retryCount > 2) {
                api.enabled = false;
            }

            api.sendEvents(pendingEvents);
        }
    }
}
