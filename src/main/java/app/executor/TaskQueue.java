package app.executor;

import app.work.TaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs its tasks on the executor one at a time, in order (each through TaskRunnable kind 10). */
public class TaskQueue implements Executor {
    final Executor executor;
    final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    Runnable active;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new TaskRunnable(10, this, task));
        // A new chain starts only when nothing is active. Otherwise the task waits for
        // scheduleNext.
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        // When the queue is empty, active becomes null, so the next execute starts a new chain.
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
