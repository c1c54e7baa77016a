package tcp;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's TCP client: sends a request (URI, Method, Data, Header as JSON) to a host and hands
 * the outcome to a TcpCallback. SEQUENCE numbers the frames.
 */
public final class MetricsHolder {
    public static final MetricsHolder instance = new MetricsHolder();
    public static final AtomicInteger SEQUENCE = new AtomicInteger();

    /**
     * The socket exchange itself is RunnableDispatcher kind 17, which is not in the build yet, so
     * every send ends in an error here; the callers count these errors and then fall back to HTTP.
     */
    public void send(String host, int timeoutMillis, String body, TcpCallback callback) {
        callback.onTcpError(new TcpError(-1, "tcp transport not available: " + host));
    }
}
