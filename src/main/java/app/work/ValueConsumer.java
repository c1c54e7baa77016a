package app.work;

/** Takes a value handed on by a runnable (TaskRunnable kind 1). */
public interface ValueConsumer {
    void accept(Object value);
}
