// Stand-in for the Facebook SDK's utility (obfuscated name): K runs a task off the main thread (a daemon
// thread) and records it.
package com.facebook.internal;

import com.facebook.Calls;

public final class F_2 {
    private F_2() {
    }

    public static void K(Runnable task) {
        Calls.record("F_2.K", task);
        Thread thread = new Thread(task, "fb-background");
        thread.setDaemon(true);
        thread.start();
    }
}
