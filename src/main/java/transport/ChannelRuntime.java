package transport;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import rpc.Status;

/**
 * A client channel: it leaves idle mode when asked, runs its serialized work through syncContext,
 * and enters idle mode when idleTimer fires without being rescheduled.
 */
public class ChannelRuntime {
    public static final Status SHUTDOWN_STATUS = Status.UNAVAILABLE.withDescription("Channel shutdown invoked");

    /** Runs queued work one piece at a time, in order, on whichever thread drains it. */
    public static class SyncContext {
        final Queue<Runnable> queue = new ArrayDeque<>();
        Thread draining;

        public synchronized void executeLater(Runnable task) {
            queue.add(task);
        }

        public void drain() {
            while (true) {
                Runnable task;
                synchronized (this) {
                    // Only one thread drains at a time. A call made while another thread drains
                    // returns at once and leaves the queue to that thread.
                    if (draining != null || (task = queue.poll()) == null) {
                        return;
                    }
                    draining = Thread.currentThread();
                }
                try {
                    task.run();
                } finally {
                    synchronized (this) {
                        draining = null;
                    }
                }
            }
        }
    }

    /** Runs its task once delayMillis after the last reschedule. */
    public static class Rescheduler {
        final ScheduledExecutorService scheduler;
        final Runnable task;
        final long delayMillis;
        ScheduledFuture<?> pending;

        public Rescheduler(ScheduledExecutorService scheduler, Runnable task, long delayMillis) {
            this.scheduler = scheduler;
            this.task = task;
            this.delayMillis = delayMillis;
        }

        public synchronized void reschedule() {
            if (pending != null) {
                // cancel(false) lets a run already in progress finish. Only the latest schedule
                // stays pending.
                pending.cancel(false);
            }
            pending = scheduler.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    public final SyncContext syncContext = new SyncContext();
    public final Rescheduler idleTimer;
    public volatile boolean idleTimerActive;
    public volatile boolean idle = true;

    public ChannelRuntime(ScheduledExecutorService scheduler, long idleTimeoutMillis) {
        // Firing marks the channel idle. The next exitIdleMode arms the timer again.
        idleTimer = new Rescheduler(scheduler, () -> {
            idle = true;
            idleTimerActive = false;
        }, idleTimeoutMillis);
    }

    public void exitIdleMode() {
        // Only the change from idle to active arms the timer. Calls made while active do not push
        // the deadline back.
        if (idle) {
            idle = false;
            idleTimerActive = true;
            idleTimer.reschedule();
        }
    }
}
