package app.net;

import content.HttpBody;

import db.DebugEvent;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpResult;

import java.util.ArrayList;

import org.json.JSONObject;

import torlelia.net.ApiClient;

/**
 * The HTTP outcome of one record-log upload: an answer with a "status" key settles the records
 * and sends the stored failed ones; anything else retries with the count it was sent with.
 */
public final class RecordLogCallback implements HttpCallback {
    public final ApiClient client;
    public final ArrayList<DebugEvent> records;
    /**
     * The retry count the upload was made with. It is passed on unchanged.
     */
    public final int retryTime;

    public RecordLogCallback(ApiClient client, ArrayList<DebugEvent> records, int retryTime) {
        this.client = client;
        this.records = records;
        this.retryTime = retryTime;
    }

    @Override
    public void onHttpResponse(HttpRequest request, HttpResult response) {
        try {
            // Any JSON object with a "status" key settles the records, whatever the value of that
            // key.
            if (new JSONObject(((HttpBody) response.body).string()).has("status")) {
                ApiClient.resendStoredRecords(client, records);
                return;
            }
        } catch (Exception ignored) {
            // not a JSON object: retried below
        }
        // A body that is not JSON, or that has no "status", retries the same records.
        ApiClient.retrySend(client, records, retryTime);
    }

    @Override
    public void onHttpFailure(HttpRequest request, HttpResult response) {
        // A network failure retries the same way as an unrecognised answer.
        ApiClient.retrySend(client, records, retryTime);
    }
}
