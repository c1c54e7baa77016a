package app.result;

/**
 * Receives the outcome of a call made to Dart: its result, or the error that Dart or the channel gave.
 */
public final class ResultHolder {
    public final int kind;
    public Object result;
    /**
     * Holds the failure when Dart or the channel reports one instead of a result.
     */
    public Throwable error;

    public ResultHolder(int kind) {
        this.kind = kind;
    }
}
