package local;

/** Starts a part of the local store in a transaction: 0 the index manager, 1 the write queue. */
public final class StartTask implements Runnable {
    private final LocalStore store;
    private final int part;

    public StartTask(LocalStore store, int part) {
        this.store = store;
        this.part = part;
    }

    @Override
    public void run() {
        // Any part other than 0 starts the write queue, not only 1.
        if (part == 0) {
            store.indexManagerStarted = true;
        } else {
            // The queue is looked up when the task runs, so it belongs to the user current then.
            store.mutationQueue.start();
        }
    }
}
