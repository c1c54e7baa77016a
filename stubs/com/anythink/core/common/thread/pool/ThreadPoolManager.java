// Stand-in for the ad SDK's thread pools: one daemon thread per queue number, tasks run in order.
package com.anythink.core.common.thread.pool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final Map<Integer, ExecutorService> queues = new HashMap<>();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public synchronized void run(Worker worker, int queue) {
        queues.computeIfAbsent(queue, q -> Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "pool-queue-" + q);
            thread.setDaemon(true);
            return thread;
        })).execute(worker);
    }
}
