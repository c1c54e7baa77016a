package pigeon.bridge;

/** The answer to one Dart call over a Pigeon channel: a value, or the error that stopped it. */
public interface ResultCallback {
    void success(Object result);

    void error(Throwable error);
}
