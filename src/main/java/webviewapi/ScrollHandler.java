package webviewapi;

import android.view.View;

import app.event.json.PigeonErrors;
import app.webview.channel.WebViewAuthState;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Answers Dart's messages on one of the three View channels by kind (0 scrollTo, 1 scrollBy,
 * 2 getScrollPosition). A message is [view, x, y] ([view] for kind 2); the reply is [result], the
 * position as [x, y] for kind 2, or [code, message, details] when the call threw.
 */
public final class ScrollHandler implements BinaryMessenger.BinaryMessageHandler {
    public final WebViewAuthState state;
    private final int kind;

    public ScrollHandler(WebViewAuthState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
        try {
            List<?> args = (List<?>) message;
            View view = (View) args.get(0);
            switch (kind) {
                case 0:
                    // Coordinates may arrive as any Number and are narrowed to int.
                    view.scrollTo(((Number) args.get(1)).intValue(), ((Number) args.get(2)).intValue());
                    break;
                case 1:
                    view.scrollBy(((Number) args.get(1)).intValue(), ((Number) args.get(2)).intValue());
                    break;
                // Every kind above 1 reads the position and replies itself, so it returns early.
                default:
                    // The scroll values are sent as Long.
                    reply.reply(Collections.singletonList(Arrays.asList((long) view.getScrollX(), (long) view.getScrollY())));
                    return;
            }
            reply.reply(Collections.singletonList(null));
        } catch (RuntimeException e) {
            reply.reply(PigeonErrors.wrapError(e));
        }
    }
}
