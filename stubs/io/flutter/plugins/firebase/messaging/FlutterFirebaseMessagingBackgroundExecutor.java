// Stand-in for the messaging plugin's background executor: whether the Dart background isolate is ready
// (u), and the call of Dart's background message handler on the isolate's messenger, whose answer counts
// the latch down.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlutterFirebaseMessagingBackgroundExecutor {
    public final AtomicBoolean u = new AtomicBoolean();
    public BinaryMessenger messenger;

    public void executeDartCallback(Intent intent, CountDownLatch latch, long callbackHandle) {
        Map<String, Object> message = new HashMap<>();
        // Flutter's executor instead maps the RemoteMessage in extra "notification", and if it is
        // absent it logs without calling Dart.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                message.put(key, String.valueOf(extras.get(key)));
            }
        }
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("userCallbackHandle", callbackHandle);
        arguments.put("message", message);
        new MethodChannel(messenger, "plugins.flutter.io/firebase_messaging_background")
                .invokeMethod("MessagingBackground#onMessage", arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        latch.countDown();
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        latch.countDown();
                    }

                    @Override
                    public void notImplemented() {
                        latch.countDown();
                    }
                });
    }
}
