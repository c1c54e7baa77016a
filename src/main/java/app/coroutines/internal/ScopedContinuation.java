package app.coroutines.internal;

/**
 * The coroutine of a scoped block: the scope the block runs in, which its result completes. The
 * final state is the block's result, or a ResultFailure when it threw.
 */
public final class ScopedContinuation {
    public volatile Object state;

    /** Completes the scope with the block's result and returns the final state. */
    public Object completeWithResult(Object result) {
        // Stored in the volatile state before returning, so other threads reading state see the
        // final result.
        state = result;
        return result;
    }
}
