package tcp;

import app.handlers.TcpResponse;

/**
 * Receives the outcome of one request sent through MetricsHolder: the reply, whose payload is the
 * JSON object the server answered (null for an empty answer), or the error.
 */
public interface TcpCallback {
    void onResponse(TcpResponse response);

    /**
     * Errors from SocketClient.fail arrive here with code -1.
     */
    void onTcpError(TcpError error);
}
