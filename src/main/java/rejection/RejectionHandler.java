package rejection;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Refuses a task the executor cannot take (it was shut down): the submitter gets the failure.
 */
public final class RejectionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        // Throwing makes execute() fail in the submitting thread, so a refused task is never
        // dropped silently.
        throw new RejectedExecutionException("Task " + task + " rejected from " + executor);
    }
}
