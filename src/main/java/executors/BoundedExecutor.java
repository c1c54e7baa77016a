package executors;

import Z6.DispatchRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

/** Runs tasks on another executor, no more than its permits at once: a task beyond the bound is refused. */
public final class BoundedExecutor implements Executor {
    public final Semaphore permits;
    private final Executor delegate;

    public BoundedExecutor(Executor delegate, int permits) {
        this.delegate = delegate;
        // A bound of zero refuses every task.
        this.permits = new Semaphore(permits);
    }

    @Override
    public void execute(Runnable command) {
        // tryAcquire never blocks: once every permit is taken, execute throws at once instead of
        // queueing the task.
        if (!permits.tryAcquire()) {
            throw new RejectedExecutionException("No permit is free");
        }
        delegate.execute(new DispatchRunnable(9, this, command));
    }
}
