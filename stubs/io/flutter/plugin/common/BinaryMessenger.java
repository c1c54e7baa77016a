// Stand-in for the Flutter engine's BinaryMessenger: routes a channel name to the handler set on it.
// Messages travel as objects (a MethodCall, a reply envelope), not encoded bytes.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryMessenger {
    /** Receives a message on a channel and answers it through the reply. */
    public interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    public interface BinaryReply {
        void reply(Object reply);
    }

    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final BinaryMessageHandler dart;

    /** @param dart the Dart side: receives every message a plugin sends. */
    public BinaryMessenger(BinaryMessageHandler dart) {
        this.dart = dart;
    }

    /** Platform side: the handler that receives the messages Dart sends on the channel. */
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A plugin sends a message to Dart. */
    public void send(String channel, Object message, BinaryReply callback) {
        dart.onMessage(new Object[] {channel, message}, callback == null ? r -> { } : callback);
    }

    /** Dart sends a message to the platform; a channel with no handler answers null. */
    public void deliverFromDart(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            callback.reply(null);
        } else {
            // An exception from the handler reaches this caller; Flutter's messenger instead logs
            // it and replies null.
            handler.onMessage(message, callback);
        }
    }
}
