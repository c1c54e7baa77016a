package naming;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A worker pool of the SDK (kind 17: the engine's background work), on daemon threads.
 */
public final class WorkerPool {
    public final int kind;
    public final ExecutorService executor;

    public WorkerPool(int kind) {
        this.kind = kind;
        // Threads are made on demand and named by kind. They are daemons, so they never keep the
        // JVM alive.
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "TorleLiaSDK-" + kind);
            thread.setDaemon(true);
            return thread;
        });
    }
}
