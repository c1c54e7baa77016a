package jobs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A value computed in the background (a coroutine's Deferred): it tells a handler when it completes,
 * with the failure or null.
 */
public interface DeferredValue {
    /**
     * The handler gets null on normal completion, and only then does getCompleted apply.
     */
    void invokeOnCompletion(Function1<? super Throwable, Unit> handler);

    /** The value of a job that completed normally. */
    Object getCompleted();
}
