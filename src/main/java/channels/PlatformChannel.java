package channels;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * A method channel to Dart; send() invokes a Dart method, whose answer reaches the callback.
 */
public class PlatformChannel extends MethodChannel {
    public PlatformChannel(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public void send(String method, Object arguments, MethodChannel.Result callback) {
        // Does not wait: the Dart answer, an error or a missing handler arrives later through
        // callback.
        invokeMethod(method, arguments, callback);
    }
}
