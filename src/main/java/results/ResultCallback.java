package results;

/** Receives the outcome of a call (null when it has no value), or the error that stopped it. */
public interface ResultCallback {
    void onResult(Object result);

    default void onSuccess(Object result) {
        onResult(result);
    }

    /** A callback that takes only results gets the error as its result. */
    default void onError(Exception error) {
        // The error reaches onResult as a plain value; check its type.
        onResult(error);
    }
}
