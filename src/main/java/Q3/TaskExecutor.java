package Q3;

/**
 * The task executor handed to a ConfigManager; mode names its kind.
 */
public final class TaskExecutor {
    /**
     * Set once at construction; the executor holds nothing else.
     */
    public final int mode;

    public TaskExecutor(int mode) {
        this.mode = mode;
    }
}
