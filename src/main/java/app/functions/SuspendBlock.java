package app.functions;

import app.coroutines.internal.ScopedContinuation;

/**
 * A suspending block run in a scope: it returns its result, or the suspension marker when it
 * completes the scope later.
 */
public interface SuspendBlock {
    /**
     * Compare the result with CoroutineSingletons.COROUTINE_SUSPENDED to tell whether the block
     * will complete later.
     */
    Object invoke(ScopedContinuation receiver, ScopedContinuation completion);
}
