package app.concurrent;

/** Told the value of a future, or why it failed (TaskRunnable kind 8). */
public interface CompletionCallback {
    void onSuccess(Object value);

    void onFailure(Throwable cause);
}
