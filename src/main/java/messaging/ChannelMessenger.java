package messaging;

import channels.PlatformChannel;
import handlers.LocaleCallback;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * The engine's localization channel: sends the locales to Dart and answers Dart's string lookups
 * through the handler installed on it.
 */
public final class ChannelMessenger {
    public final MethodChannel channel;
    public LocaleCallback handler;

    public ChannelMessenger(BinaryMessenger messenger) {
        PlatformChannel platformChannel = new PlatformChannel(messenger, "flutter/localization");
        platformChannel.setMethodCallHandler((call, result) -> {
            // Without a handler, or for any other method, Dart gets notImplemented rather than an
            // error.
            if (handler != null && "Localization.getStringResource".equals(call.method)) {
                // key and locale are read from the call's argument map; a missing one reads as
                // null.
                result.success(handler.getStringResource(call.argument("key"), call.argument("locale")));
            } else {
                result.notImplemented();
            }
        });
        this.channel = platformChannel;
    }
}
