/*
 * Runs submitted tasks one at a time on TaskThreadPool's executor, chaining each finished task to
 * the queued one; both slots are guarded by this object's lock.
 */
package com.anythink.core.common.serial;

import java.util.concurrent.Executor;

/**
 * 串行执行层，在{@link TaskThreadPool}的基础上做串行调度：同一时刻只执行一个任务，最多保留一个待执行任务，已有待执行任务时新提交的任务会被丢弃
 */

final class SerialExecutor implements Executor {

    /**
     * active is null only when idle; pending holds the single queued task.
     */
    private Runnable active, pending;

    private void runAndScheduleNext(Runnable runnable) {
        try {
            runnable.run();
        } finally {
            // Runs in finally so a task that throws still hands off its successor instead of
            // stalling the queue.
            scheduleNext();
        }
    }

    private Runnable wrap(final Runnable runnable) {
        return () -> runAndScheduleNext(runnable);
    }

    private synchronized void scheduleNext() {
        active = pending;
        pending = null;
        if (active != null) {
            TaskThreadPool.getExecutor().execute(active);
        }
    }

    @Override
    public final synchronized void execute(final Runnable command) {
        if (active == null) {
            active = wrap(command);
            TaskThreadPool.getExecutor().execute(active);
        } else if (pending == null) {
            pending = wrap(command);
        }
    }
}
