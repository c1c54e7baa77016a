package firebasecommon;

/**
 * A network error: a timeout, an interrupted connection or an unreachable host.
 */
public class NetworkRequestException extends Exception {
    /**
     * Takes only a message; no cause can be attached here.
     */
    public NetworkRequestException(String message) {
        super(message);
    }
}
