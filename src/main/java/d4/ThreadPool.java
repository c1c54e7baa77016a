package d4;

/**
 * The thread pool handed to a ConfigManager; mode names its kind.
 */
public final class ThreadPool {
    /**
     * Fixed at construction, so a pool never changes its kind.
     */
    public final int mode;

    public ThreadPool(int mode) {
        this.mode = mode;
    }
}
