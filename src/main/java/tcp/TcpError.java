package tcp;

/**
 * Why a TCP request failed: a code and the message.
 */
public final class TcpError {
    /**
     * -1 marks a failure raised by SocketClient.fail.
     */
    public final int code;
    public final String message;

    public TcpError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
