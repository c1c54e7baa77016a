package V6;

import firestoreapi.FirestoreError;

import java.util.ArrayList;
import java.util.Arrays;

import pigeon.bridge.ResultCallback;

/**
 * Answers a Pigeon call (kind: which call) through its reply: a value as [value], an error as
 * [code, message, details] (the code of a database error, else the error's class).
 */
public final class FirestoreResultReply implements ResultCallback, results.ResultCallback {
    private final ArrayList<Object> wrapped;
    private final e4.h reply;
    public final int kind;

    public FirestoreResultReply(ArrayList<Object> wrapped, e4.h reply, int kind) {
        this.wrapped = wrapped;
        this.reply = reply;
        this.kind = kind;
    }

    @Override
    public void success(Object result) {
        // The value goes first, so a success replies [value] followed by whatever wrapped already
        // held.
        wrapped.add(0, result);
        reply.reply(wrapped);
    }

    @Override
    public void onResult(Object result) {
        success(result);
    }

    @Override
    public void onError(Exception error) {
        error(error);
    }

    @Override
    public void error(Throwable error) {
        // A database error sends its code's name; any other throwable sends its simple class name,
        // e.g. IllegalStateException.
        String code = error instanceof FirestoreError ? ((FirestoreError) error).code.name() : error.getClass().getSimpleName();
        // Details are always null.
        reply.reply(Arrays.asList(code, error.getMessage(), null));
    }
}
