// Replacement for the Adjust SDK's single-thread scheduler (members it keeps private): the queue of
// runnables, its teardown and processing flags, and tryExecuteRunnable, which runs one and logs a failure.
package com.adjust.sdk.scheduler;

import java.util.ArrayList;
import java.util.List;

public class SingleThreadCachedScheduler {
    public final List<Runnable> queue = new ArrayList<>();
    public volatile boolean isTeardown;
    public volatile boolean isThreadProcessing;

    public void tryExecuteRunnable(Runnable runnable) {
        try {
            if (!isTeardown) {
                runnable.run();
            }
        } catch (Throwable t) {
            System.out.println("Adjust: execution failed: " + t);
        }
    }
}
