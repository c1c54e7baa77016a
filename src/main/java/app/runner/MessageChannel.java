package app.runner;

import app.webview.channel.StandardCodec;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * A pigeon channel (Flutter's BasicMessageChannel): one named channel on the engine's messenger,
 * whose handler receives Dart's messages and answers each through its reply.
 */
public final class MessageChannel {
    private final BinaryMessenger messenger;
    private final String name;
    public final StandardCodec codec;

    /** With no task queue (null), the handler runs on the thread that delivers the message. */
    public MessageChannel(BinaryMessenger messenger, String name, StandardCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Binds the handler to the channel's name; null unbinds it. */
    public void setMessageHandler(BinaryMessenger.BinaryMessageHandler handler) {
        // There is one handler per name. Binding replaces any handler bound to this name before.
        messenger.setMessageHandler(name, handler);
    }

    /** Sends the message to Dart on the channel; Dart's answer goes to the reply. */
    public void send(Object message, BinaryMessenger.BinaryReply reply) {
        // reply may be null when no answer is needed.
        messenger.send(name, message, reply);
    }
}
