package webview;

import android.webkit.HttpAuthHandler;

import app.event.json.PigeonErrors;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Collections;
import java.util.List;

/**
 * Answers Dart's messages on one of the three HttpAuthHandler channels by kind
 * (0 useHttpAuthUsernamePassword, 1 cancel, 2 proceed). A message is [handler] ([handler, username,
 * password] for kind 2); the reply is [result], or [code, message, details] when the call threw.
 */
public final class HttpAuthHandlerAdapter implements BinaryMessenger.BinaryMessageHandler {
    public final HttpAuthApi api;
    private final int kind;

    public HttpAuthHandlerAdapter(HttpAuthApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
        try {
            // A message that is not a list, or is too short, throws here and is answered as an
            // error.
            List<?> args = (List<?>) message;
            HttpAuthHandler handler = (HttpAuthHandler) args.get(0);
            switch (kind) {
                case 0:
                    reply.reply(Collections.singletonList(handler.useHttpAuthUsernamePassword()));
                    // Returns because kind 0 has already replied with its result.
                    return;
                case 1:
                    handler.cancel();
                    break;
                // Every kind other than 0 and 1 proceeds with the username and password.
                default:
                    handler.proceed((String) args.get(1), (String) args.get(2));
            }
            reply.reply(Collections.singletonList(null));
        } catch (RuntimeException e) {
            reply.reply(PigeonErrors.wrapError(e));
        }
    }
}
