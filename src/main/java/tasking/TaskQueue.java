package tasking;

import android.os.Handler;
import android.os.Looper;

/**
 * The command processor of a job service: RunnableDispatcher kind 15 runs the service's queued work
 * and tells the service through handler, on its main thread, when the queue is empty.
 */
public class TaskQueue {
    public final Object service;
    /**
     * The handler is bound to the main looper whatever thread makes the queue.
     */
    public final Object handler = new Handler(Looper.getMainLooper());

    public TaskQueue(Object service) {
        this.service = service;
    }
}
