package tcp;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * One TCP request of the SDK (RunnableDispatcher kind 17 sends it): the host, the socket timeout,
 * the JSON body, and the callback told the reply or the error; the socket, its output and the
 * frame buffer while the exchange runs.
 */
public final class SocketClient {
    public final String host;
    public final int timeout;
    public final String body;
    public final TcpCallback callback;
    public final MetricsHolder metrics;
    public Socket socket;
    public OutputStream output;
    public ByteBuffer buffer;

    /**
     * The socket, output and buffer are left null here.
     */
    public SocketClient(String host, int timeout, String body, TcpCallback callback, MetricsHolder metrics) {
        this.host = host;
        this.timeout = timeout;
        this.body = body;
        this.callback = callback;
        this.metrics = metrics;
    }

    /**
     * Every failure raised through here carries code -1, so callers cannot tell its causes apart
     * by code.
     */
    public void fail(String message) {
        callback.onTcpError(new TcpError(-1, message));
    }
}
