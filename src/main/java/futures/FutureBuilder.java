package futures;

/**
 * The completer of a CompleterFuture: the future it completes, a future that completes when the
 * completer is given up (cancellationFuture), and a tag naming the source of the result.
 */
public final class FutureBuilder {
    public CompleterFuture<Object> future;
    public ResolvableSettable<Object> cancellationFuture;
    /**
     * Names the result's source; CompleterFuture.toString prints it.
     */
    public Object tag;
}
