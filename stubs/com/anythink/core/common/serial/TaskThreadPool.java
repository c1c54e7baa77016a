// Stand-in for the ad SDK's shared task thread pool: hands out one real executor whose threads are
// daemon threads, so that a JVM running the SDK's serial work can exit.
package com.anythink.core.common.serial;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskThreadPool {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
