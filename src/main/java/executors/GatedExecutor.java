package executors;

import Z6.DispatchRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

/** Runs tasks on another executor, no more than its permits at once: a caller waits at the gate for a permit. */
public final class GatedExecutor implements Executor {
    public final Semaphore permits;
    private final Executor delegate;

    public GatedExecutor(Executor delegate, int permits) {
        this.delegate = delegate;
        this.permits = new Semaphore(permits);
    }

    @Override
    public void execute(Runnable command) {
        // Blocks the calling thread, ignoring interrupts, until a permit is free. With zero
        // permits and none released, it waits forever.
        permits.acquireUninterruptibly();
        delegate.execute(new DispatchRunnable(7, this, command));
    }
}
