// Stand-in for the Facebook SDK's static configuration holder (obfuscated name): keeps what it is
// handed in field a, which callers only read, the application context (a()), the app id (b()), the SDK's
// executor (c(), one daemon thread unless another is handed in) and the feature flags l, m, n.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class o_2 {
    public static volatile Object a;
    public static volatile Context context;
    public static volatile String applicationId;
    public static volatile Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "fb-executor");
        thread.setDaemon(true);
        return thread;
    });
    public static volatile boolean l;
    public static volatile boolean m;
    public static volatile boolean n;

    private o_2() {
    }

    public static Context a() {
        return context;
    }

    public static String b() {
        return applicationId;
    }

    public static Executor c() {
        return executor;
    }
}
