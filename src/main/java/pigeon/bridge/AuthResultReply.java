package pigeon.bridge;

import java.util.ArrayList;

import app.event.json.PigeonErrors;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * Answers a Dart call on its channel with the reply envelope: [result] (no result: [null]), or
 * [code, message, details] for an error.
 */
public final class AuthResultReply implements ResultCallback {
    private final ArrayList<Object> wrapped;
    private final BinaryMessenger.BinaryReply reply;

    public AuthResultReply(ArrayList<Object> wrapped, BinaryMessenger.BinaryReply reply, int kind) {
        this.wrapped = wrapped;
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        // Prepending puts result first in the envelope; with an empty list and a null result the
        // reply is [null].
        wrapped.add(0, result);
        reply.reply(wrapped);
    }

    @Override
    public void error(Throwable error) {
        // The error reply is a new list from PigeonErrors; wrapped is not used here.
        reply.reply(PigeonErrors.wrapError(error));
    }
}
