// Stands in for an obfuscated AppLovin SDK thread factory: daemon threads named by its kind.
package com.applovin.impl.communicator;

import java.util.concurrent.ThreadFactory;

public class a_2 implements ThreadFactory {
    final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "applovin-" + kind);
        thread.setDaemon(true);
        return thread;
    }
}
