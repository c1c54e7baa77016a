package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each task on the main (UI) thread.
 */
public enum DefaultExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        // The task is always queued on the main looper, never run inline, even when this is called
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(command);
    }
}
