// Stand-in for an obfuscated runnable class (merged lambdas); kind 8 is the messaging plugin's main-thread
// step that runs Dart's background message handler for an intent and counts the latch down once Dart answers.
package com.vungle.ads.internal.platform;

import android.content.Intent;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.concurrent.CountDownLatch;

public class a_2 implements Runnable {
    final int kind;
    final Intent intent;
    final CountDownLatch latch;

    public a_2(int kind, Intent intent, CountDownLatch latch) {
        this.kind = kind;
        this.intent = intent;
        this.latch = latch;
    }

    @Override
    public void run() {
        long handle = os.OsUtil.context.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).getLong("callback_handle", 0L);
        FlutterFirebaseMessagingBackgroundService.B.executeDartCallback(intent, latch, handle);
    }
}
