package torlelia.net;

import app.handlers.TcpResponse;

import errors.ErrorReporter;

import logging.LoggerProvider;
import logging.SdkLogger;

import http.HttpCallback;
import http.HttpRequest;

import content.HttpBody;

import result.HttpResult;

import tcp.TcpCallback;
import tcp.TcpError;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes report callbacks from both TCP and HTTP back to one ApiClient for one batch of pending
 * events. The list is held by reference, not copied.
 */
public final class ReportResponseHandler implements TcpCallback, HttpCallback {

    public final ApiClient client;
    public final ArrayList pendingEvents;

    public ReportResponseHandler(ApiClient client, ArrayList events) {
        this.client = client;
        this.pendingEvents = events;
    }

    @Override
    public void onTcpResponse(TcpResponse tcpResponse) {
        ArrayList events = pendingEvents;
        ApiClient api = client;
        // The body is cast to JSONObject, so any other body type throws ClassCastException here,
        // outside the try.
        JSONObject responseBody = (JSONObject) tcpResponse.body;

        if (responseBody != null) {
            String responseBodyStr = responseBody.toString();
            // Re-parsing the string form of a JSONObject can only fail on malformed output, so the
            // catch below mostly guards the check call.
            if (com.facebook.appevents.g_2.H(responseBodyStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBodyStr);
                    if (!jsonObject.has("status")) {
                        ApiClient.reportError(20007, "data object no status", events);
                        ApiClient.reportFailure("data object no status", events);
                        SdkLogger.provider.logger().warn("TorleLiaSDK.Api", "data object no status");
                        return;
                    }
                    // Both this call and the one after the if/else run when the status is present,
                    // so processEvents is invoked twice on success.
                    ApiClient.processEvents(api, events);
                } catch (JSONException jsonException) {
                    String exceptionMsg = jsonException.getMessage();
                    SdkLogger.provider.logger().warn("TorleLiaSDK.Api", exceptionMsg);
                }
            } else {
                ApiClient.reportError(20007, "body result is empty", events);
                ApiClient.reportFailure("body result is empty", events);
                SdkLogger.provider.logger().warn("TorleLiaSDK.Api", "body result is empty");
            }
            // Runs even after an empty body or a JSONException, so events are processed whatever
            // the body held.
            ApiClient.processEvents(api, events);
            return;
        }

        // Reached only when the TCP body is null, and it uses code 20003 rather than 20007.
        ApiClient.reportError(20003, "tcp response is null!", events);
        ApiClient.reportFailure("tcp response is null!", events);
        SdkLogger.provider.logger().warn("TorleLiaSDK.Api", "tcp response is null!");
    }

    @Override
    public void onHttpResponse(HttpRequest request, HttpResult response) {
        ArrayList events = pendingEvents;
        ApiClient api = client;

        try {
            HttpBody body = (HttpBody) response.body;

            // A null body is reported and returns without processing, unlike the failure paths
            // below, which fall through.
            if (body == null) {
                ApiClient.reportError(20007, "response body is null", events);
                ApiClient.reportFailure("response body is null", events);
                SdkLogger.provider.logger().warn("TorleLiaSDK.Api", "response body is null");
                return;
            }

            String responseText = body.string();

            LoggerProvider logs = SdkLogger.provider;
            logs.logger().info("TorleLiaSDK.Api", "event report response : " + responseText);

            if (TextUtils.isEmpty(responseText)) {
                ApiClient.reportError(20007, "body result is empty", events);
                ApiClient.reportFailure("body result is empty", events);
                logs.logger().warn("TorleLiaSDK.Api", "body result is empty");
                return;
            }

            // A non-JSON body throws here and lands in the catch, which still lets processEvents
            // run.
            JSONObject json = new JSONObject(responseText);
            if (!json.has("status")) {
                ApiClient.reportError(20007, "data object no status", events);
                ApiClient.reportFailure("data object no status", events);
                logs.logger().warn("TorleLiaSDK.Api", "data object no status");
                return;
            }
        } catch (Exception e) {
            String errMsg = e.toString();
            ApiClient.reportError(20007, errMsg, events);
            ErrorReporter.report(20003, e.toString(), null, "TorleLiaSDK.Api", "response body deal()", 0);
        }

        // Runs after every path of the first try except an early return, including after an
        // exception there.
        try {
            ApiClient.processEvents(api, events);
        } catch (Exception e) {
            String errMsg = e.toString();
            ApiClient.reportError(20007, errMsg, events);
            ErrorReporter.report(20005, e.toString(), null, "TorleLiaSDK.Api", "response deal cause exception", 0);
            SdkLogger.provider.logger().error(e);
        }
    }

    @Override
    public void onHttpFailure(HttpRequest httpRequest, HttpResult httpResult) {
        // The error is cast to String, so a non-String error object throws ClassCastException
        // before anything is reported.
        String errorMsg = (String) httpResult.error;
        ArrayList events = pendingEvents;

        ApiClient.reportFailure(errorMsg, events);
        SdkLogger.provider.logger().warn("TorleLiaSDK.Api", (String) httpResult.error);
    }

    @Override
    public void onTcpError(TcpError tcpError) {
        SdkLogger.provider.logger().warn("TorleLiaSDK.Api", "tcp report error:" + tcpError.code + "," + tcpError.message);

        // Locks on this handler, so the count is guarded only between calls on the same handler
        // instance.
        synchronized (this) {
            ApiClient api = client;
            api.failureCount++;

            // After the third TCP error the client is disabled, but the events are still retried.
            if (api.failureCount > 2) {
                api.enabled = false;
            }

            api.retryEvents(pendingEvents);
        }
    }
}
