package tcp;

import app.work.RunnableDispatcher;
import app.work.ThreadFactoryImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * The SDK's TCP client: sends a request (URI, Method, Data, Header as JSON) to a host and hands
 * the outcome to a TcpCallback. SEQUENCE numbers the frames.
 */
public final class MetricsHolder {
    public static final MetricsHolder instance = new MetricsHolder();
    /**
     * Atomic, so threads drawing numbers from it get distinct values.
     */
    public static final AtomicInteger SEQUENCE = new AtomicInteger();

    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones. There is no
     * upper bound on the thread count.
     */
    final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactoryImpl(17));

    /** The socket exchange is RunnableDispatcher kind 17, run on a daemon thread. */
    public void send(String host, int timeoutMillis, String body, TcpCallback callback) {
        executor.execute(new RunnableDispatcher(new SocketClient(host, timeoutMillis, body, callback, this), 17));
    }

    /** A gzip body as text. */
    public static String decompress(byte[] data) throws IOException {
        // try-with-resources closes the stream even on error. Data that is not gzip throws
        // IOException here.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            // Always decoded as UTF-8, whatever the device's default charset.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
