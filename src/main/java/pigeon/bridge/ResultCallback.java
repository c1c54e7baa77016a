package pigeon.bridge;

/**
 * The answer to a Dart call: a result, no result, or an error.
 */
public interface ResultCallback {
    void success(Object result);

    void error(Throwable error);

    void complete();
}
