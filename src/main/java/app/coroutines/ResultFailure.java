package app.coroutines;

/**
 * The final state of a coroutine that failed: its cause, and whether the failure was handled.
 */
public final class ResultFailure {
    public final boolean handled;
    public final Throwable cause;

    /**
     * Both fields are final, so a failure state never changes once built.
     */
    public ResultFailure(boolean handled, Throwable cause) {
        this.handled = handled;
        this.cause = cause;
    }
}
