package record;

import java.util.HashMap;

/**
 * Holds a Dart reply (listener, an E5.a_2) and the answer map for it (result); kind 12 answers a
 * deferred deep link. fail answers {code, data:{}}.
 */
public final class RecordSendCallback {
    public final int kind;
    public final Object result;
    public final Object listener;

    public RecordSendCallback(int kind, HashMap result, E5.a_2 listener) {
        this.kind = kind;
        this.result = result;
        this.listener = listener;
    }

    public void fail(int code) {
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("data", new HashMap<>());
        ((E5.a_2) listener).a(answer);
    }
}
