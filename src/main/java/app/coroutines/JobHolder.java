package app.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

/**
 * The job of a coroutine scope: the context element that stands for the scope's lifetime.
 */
public final class JobHolder extends AbstractCoroutineContextElement {
    /**
     * One key for every JobHolder, so a context holds at most one job.
     */
    public static final CoroutineContext.Key<JobHolder> Key = new CoroutineContext.Key<JobHolder>() { };

    public JobHolder() {
        super(Key);
    }
}
