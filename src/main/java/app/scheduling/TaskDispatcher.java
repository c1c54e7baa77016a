package app.scheduling;

import app.dispatch.LimitedRunner;

/** Runs a limited runner's worker (TaskRunnable) somewhere. */
public interface TaskDispatcher {
    /**
     * The dispatcher chooses the thread the worker runs on.
     */
    void dispatch(LimitedRunner runner, Runnable worker);
}
