package functions;

/** What a function answered. */
public final class CallableResult {
    /**
     * The reply's "result", or its "data" when "result" is absent, decoded to maps, lists and
     * plain values.
     */
    public final Object data;

    public CallableResult(Object data) {
        this.data = data;
    }
}
