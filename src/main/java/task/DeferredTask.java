package task;

/**
 * Work posted for later; kind 0 starts the emoji metadata load of the configured manager.
 */
public final class DeferredTask implements Runnable {
    public final int kind;

    public DeferredTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // The kind is not read: any kind loads the most recently made manager, and does nothing
        // when none exists.
        StartupManager manager = StartupManager.instance;
        if (manager != null) {
            manager.load();
        }
    }
}
