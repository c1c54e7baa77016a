package executors;

import Z6.DispatchRunnable;

import java.util.concurrent.Executor;

/** Runs tasks on another executor and keeps when it last started one (ms since the epoch). */
public final class TimedExecutor implements Executor {
    /**
     * Volatile, so a read on any thread sees the latest value written.
     */
    public volatile long lastRunTime;
    private final Executor delegate;

    public TimedExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(new DispatchRunnable(8, this, command));
    }
}
