package firestorecore;

import app.dispatch.FirestoreTaskRunnable;

import core.ListenerAdapter;

import java.util.concurrent.Executor;

/** Hands each event on to a listener on its executor, until muted (after which events are dropped). */
public final class AsyncEventListener implements ListenerAdapter {
    private final Executor executor;
    public final ListenerAdapter eventListener;
    /**
     * volatile, so a mute from one thread is seen by the threads that deliver events.
     */
    public volatile boolean muted;

    public AsyncEventListener(Executor executor, ListenerAdapter eventListener) {
        this.executor = executor;
        this.eventListener = eventListener;
    }

    @Override
    public void onEvent(Object value, Object error) {
        // The listener is not called on the caller's thread. It hears the event when the executor
        // runs the task.
        executor.execute(new FirestoreTaskRunnable(this, value, error, 6));
    }

    public void mute() {
        muted = true;
    }
}
