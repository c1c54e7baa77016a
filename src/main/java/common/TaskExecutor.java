package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's executor for generic tasks (kind 19), on one daemon thread.
 */
public final class TaskExecutor {
    public final int kind;
    public final ExecutorService executor;

    public TaskExecutor(int kind) {
        this.kind = kind;
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "TorleLiaSDK-task-" + kind);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void submit(Runnable task) {
        executor.submit(task);
    }
}
