package pigeon.bridge;

/** The answer to one Dart call over a Pigeon channel: a value, no value, or the error that stopped it. */
public interface ResultCallback {
    /**
     * result may be null; complete() sends exactly that.
     */
    void success(Object result);

    void error(Throwable error);

    /** No value: answered as a null result. */
    default void complete() {
        success(null);
    }
}
