package record;

import app.handlers.TcpResponse;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import tcp.TcpCallback;
import tcp.TcpError;

import torlelia.net.ApiClient;

/**
 * Holds a Dart reply (listener, a MethodChannel.Result) and the answer map for it (result); kind 12 answers a
 * deferred deep link. fail answers {code, data:{}}. Kind 2 is the TCP outcome of a record-log
 * upload: listener is the ApiClient and result the records.
 */
public final class RecordSendCallback implements TcpCallback {
    public final int kind;
    public final Object result;
    public final Object listener;

    /**
     * Reply form: result is the answer map and listener is the Dart reply.
     */
    public RecordSendCallback(int kind, HashMap result, MethodChannel.Result listener) {
        this.kind = kind;
        this.result = result;
        this.listener = listener;
    }

    /**
     * Upload form: result holds the records and listener is the ApiClient.
     */
    public RecordSendCallback(ApiClient client, boolean flag, ArrayList records, int kind) {
        this.kind = kind;
        this.result = records;
        this.listener = client;
    }

    /**
     * Only for the reply form, since listener is cast to MethodChannel.Result. Example: fail(500)
     * answers {code: 500, data: {}}.
     */
    public void fail(int code) {
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("data", new HashMap<>());
        ((MethodChannel.Result) listener).success(answer);
    }

    /** An answer with a "status" key settles the records; anything else sends them again. */
    @Override
    public void onResponse(TcpResponse response) {
        JSONObject reply = (JSONObject) response.payload;
        // A null reply, or one without "status", goes to retrySend with 0.
        if (reply != null && reply.has("status")) {
            ApiClient.resendStoredRecords((ApiClient) listener, (ArrayList) result);
        } else {
            ApiClient.retrySend((ApiClient) listener, (ArrayList) result, 0);
        }
    }

    /** As for event batches, the third TCP error turns TCP off for the client before the resend. */
    @Override
    public void onTcpError(TcpError error) {
        ApiClient client = (ApiClient) listener;
        // retryCount lives on the client and carries over between calls. The first and second
        // errors leave TCP on; the third, making the count 3, turns it off. The records are resent
        // in every case.
        client.retryCount++;
        if (client.retryCount > 2) {
            client.enabled = false;
        }
        ApiClient.retrySend(client, (ArrayList) result, 0);
    }
}
