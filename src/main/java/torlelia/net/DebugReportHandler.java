/*
 * Settles one batch of debug events after a send over TCP or HTTP. The reporter and the exact list
 * it sent are captured at construction, so every outcome acts on that list. A reply whose JSON has
 * a status key deletes the events through DebugReporter.deleteEvents. Any other reply, a transport
 * failure or a parse error requeues them through requeueEvents. A TCP error instead counts against
 * the reporter and resends the same list at once.
 */
package torlelia.net;

import db.DebugEvent;
import app.event.SdkStateHolder;
import app.handlers.TcpResponse;
import http.HttpCallback;
import http.HttpRequest;
import http.HttpResult;
import content.HttpBody;
import tcp.TcpCallback;
import tcp.TcpError;

import android.text.TextUtils;

import com.facebook.appevents.g_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class DebugReportHandler implements HttpCallback, TcpCallback {

    public final DebugReporter reporter;
    public final ArrayList<DebugEvent> events;

    public DebugReportHandler(DebugReporter reporter, ArrayList<DebugEvent> events) {
        this.reporter = reporter;
        this.events = events;
    }

    @Override
    public void onResponse(TcpResponse response) {
        // The TCP payload arrives as a JSONObject; it is serialized and reparsed, so only the
        // presence of status decides the outcome.
        JSONObject body = (JSONObject) response.payload;
        DebugReporter reporter = this.reporter;
        ArrayList<DebugEvent> events = this.events;
        if (body == null) {
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "tcp response is null!");
            DebugReporter.requeueEvents(reporter, events);
            return;
        }
        String bodyText = body.toString();
        if (!g_2.H(bodyText)) {
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "body result is empty");
            DebugReporter.requeueEvents(reporter, events);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(bodyText);
            // Only presence is checked, so a reply such as {"status":500} also deletes the batch.
            if (jsonObject.has("status")) {
                SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.Api", "event report success!");
                DebugReporter.deleteEvents(reporter, events);
                return;
            }
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "data object no status");
            DebugReporter.requeueEvents(reporter, events);
        } catch (JSONException e) {
            SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", e.getMessage());
            DebugReporter.requeueEvents(reporter, events);
        }
    }

    @Override
    public void onHttpResponse(HttpRequest request, HttpResult response) {
        ArrayList<DebugEvent> events = this.events;
        DebugReporter reporter = this.reporter;
        try {
            // A body that is not an HttpBody, or text that is not JSON, throws into the catch
            // below, which requeues the batch.
            HttpBody httpResponse = (HttpBody) response.body;
            if (httpResponse == null) {
                DebugReporter.requeueEvents(reporter, events);
                SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "response body is null");
            } else {
                String result = httpResponse.string();
                SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.Api", "debug event report response : " + result);
                if (TextUtils.isEmpty(result)) {
                    DebugReporter.requeueEvents(reporter, events);
                    SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "body result is empty");
                } else {
                    JSONObject jsonObject = new JSONObject(result);
                    // Same rule as the TCP path: the status key's value is not read.
                    if (jsonObject.has("status")) {
                        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.Api", "event report success!");
                        DebugReporter.deleteEvents(reporter, events);
                    } else {
                        DebugReporter.requeueEvents(reporter, events);
                        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "data object no status");
                    }
                }
            }
        } catch (Exception e) {
            DebugReporter.requeueEvents(reporter, events);
            SdkStateHolder.sdk.getLogger().exception(e);
        }
    }

    @Override
    public void onHttpFailure(HttpRequest request, HttpResult response) {
        DebugReporter.requeueEvents(reporter, events);
        // response.error is cast to String, so the failure result must carry a String or null
        // there.
        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", (String) response.error);
    }

    @Override
    public void onTcpError(TcpError error) {
        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.Api", "tcp debug report error:" + error.code + "," + error.message);
        // Locking on the reporter makes concurrent TCP errors from different batches update
        // failureCount one at a time.
        synchronized (this.reporter) {
            DebugReporter reporter = this.reporter;
            // After more than two TCP failures the reporter stops using TCP.
            reporter.failureCount = reporter.failureCount + 1;
            if (reporter.failureCount > 2) {
                reporter.uploadEnabled = false;
            }
            // Resends on every TCP error: the first two errors retry over TCP. From the third,
            // uploadEnabled is false, so reportEvents takes its HTTP branch.
            reporter.reportEvents(events);
        }
    }
}
