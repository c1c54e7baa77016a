package app.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * Scopes and completion states of the SDK's coroutines.
 */
public final class CoroutineUtils {
    /** The state of a scope that has its result but still waits for its children. */
    public static final Object COMPLETING_WAITING_CHILDREN = new Object();

    /** A scope over the context: the context itself when it has a job, otherwise with a new job. */
    public static CoroutineContext createScope(CoroutineContext context) {
        // An existing job is reused, so the scope shares that lifetime; only a context without one
        // gets a fresh JobHolder.
        return context.get(JobHolder.Key) != null ? context : context.plus(new JobHolder());
    }

    /** The value of a final state. States are kept unboxed, so the state is the value. */
    public static Object unboxState(Object state) {
        return state;
    }
}
