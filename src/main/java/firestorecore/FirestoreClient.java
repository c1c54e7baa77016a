package firestorecore;

import com.google.android.gms.tasks.Task;

import concurrent.TaskQueue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The database client: its operations run on its worker queue. Keeps whether the network is on,
 * whether indexes are made automatically, the indexes made, and whether it was terminated.
 */
public final class FirestoreClient {
    public final TaskQueue queue = new TaskQueue();
    public volatile boolean networkEnabled = true;
    public volatile boolean indexAutoCreation;
    public final List<Object> indexes = new CopyOnWriteArrayList<>();
    private volatile boolean terminated;

    public void verifyNotTerminated() {
        if (terminated) {
            throw new IllegalStateException("The client has already been terminated");
        }
    }

    /** Turns the automatic creation of indexes on or off. */
    public void setEnabled(boolean enabled) {
        indexAutoCreation = enabled;
    }

    /** Stops the client once what is queued has run; later operations fail. */
    public Task<Void> terminate() {
        return queue.enqueue(() -> terminated = true);
    }
}
