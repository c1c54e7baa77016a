package concurrent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The database client's worker queue: runs its tasks one at a time, in order, on one daemon thread. */
public final class TaskQueue {
    /**
     * One thread runs the tasks one after another. It is a daemon, so the queue never keeps the
     * process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FirestoreWorker");
        thread.setDaemon(true);
        return thread;
    });

    /** The task completes once the runnable has run, or fails with what it threw. */
    public Task<Void> enqueue(Runnable runnable) {
        // Tasks.call takes a Callable, so the runnable is wrapped and returns null for Void.
        return Tasks.call(executor, () -> {
            runnable.run();
            return null;
        });
    }
}
