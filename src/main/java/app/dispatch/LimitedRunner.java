package app.dispatch;

import app.scheduling.TaskDispatcher;
import app.work.TaskRunnable;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Runs its tasks through one worker on the dispatcher at a time; the worker (TaskRunnable) takes
 * each next task with nextTask.
 */
public class LimitedRunner {
    public final TaskDispatcher dispatcher;
    final Queue<Runnable> queue = new ArrayDeque<>();
    boolean running;

    public LimitedRunner(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void dispatch(Runnable task) {
        synchronized (this) {
            // While a worker runs, new tasks queue, so at most one worker is dispatched at a time.
            if (running) {
                queue.add(task);
                return;
            }
            running = true;
        }
        dispatcher.dispatch(this, new TaskRunnable(-1, task, this));
    }

    /** The next task; null when there is none, and the worker ends. */
    public synchronized Runnable nextTask() {
        Runnable next = queue.poll();
        // Cleared under the same lock as the poll, so a task arriving after an empty poll starts a
        // new worker and is not lost.
        running = next != null;
        return next;
    }
}
