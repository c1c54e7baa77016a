package app.webview.channel;

import android.webkit.CookieManager;
import android.webkit.WebView;

import app.event.json.PigeonErrors;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Collections;
import java.util.List;

/**
 * Answers Dart's messages on one of the four CookieManager channels by kind (0 instance, 1 setCookie,
 * 2 removeAllCookies, 3 setAcceptThirdPartyCookies) through the host API. A message is the list of
 * arguments; the reply is [result], or [code, message, details] when the call threw.
 */
public final class CookieMessageHandler implements BinaryMessenger.BinaryMessageHandler {
    private final CookieHostApi api;
    private final int kind;

    public CookieMessageHandler(CookieHostApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
        try {
            // A message that is not a list or is too short throws a RuntimeException and is
            // answered as an error.
            List<?> args = (List<?>) message;
            switch (kind) {
                case 0:
                    api.instance(((Number) args.get(0)).longValue());
                    break;
                case 1:
                    api.setCookie((CookieManager) args.get(0), (String) args.get(1), (String) args.get(2));
                    break;
                case 2:
                    // Returns without the shared reply because the callback replies once removal
                    // finishes; replying here as well would answer twice.
                    api.removeAllCookies((CookieManager) args.get(0), removed -> reply.reply(Collections.singletonList(removed)));
                    return;
                default:
                    api.setAcceptThirdPartyCookies((CookieManager) args.get(0), (WebView) args.get(1), (Boolean) args.get(2));
            }
            // Calls with no result answer with a one-element list holding null.
            reply.reply(Collections.singletonList(null));
        } catch (RuntimeException e) {
            // Only RuntimeExceptions are caught; an Error propagates and gets no reply.
            reply.reply(PigeonErrors.wrapError(e));
        }
    }
}
