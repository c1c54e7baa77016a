package callbacks;

/** A source of watch updates; it reports to the callback that registered with it. */
public final class WatchSource {
    /**
     * Null until a callback registers; the source reports to that one callback.
     */
    public NetworkResponse callback;
}
