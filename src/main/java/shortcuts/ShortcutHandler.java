package shortcuts;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The pending reply of a quick_actions setShortcutItems call: success sends [null], failure the
 * error list handed to reply.
 */
public final class ShortcutHandler {
    public interface Reply {
        void send(Object message);
    }

    public final Reply reply;

    public ShortcutHandler(Reply reply) {
        this.reply = reply;
    }

    public void reportSuccess() {
        // A mutable list holding one null element; Collections.singletonList alone is fixed-size.
        reply.send(new ArrayList<>(Collections.singletonList(null)));
    }
}
