package task;

/**
 * Told once the emoji metadata load has ended: onInitialized() on success, onFailed() otherwise.
 */
public abstract class InitCallback {
    /**
     * Both hooks do nothing by default, so a subclass overrides only the outcome it needs.
     */
    public void onInitialized() {
    }

    public void onFailed() {
    }
}
