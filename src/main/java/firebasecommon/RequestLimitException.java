package firebasecommon;

/**
 * Too many requests from this device.
 */
public class RequestLimitException extends Exception {
    /**
     * Only a message is kept; this constructor takes no cause.
     */
    public RequestLimitException(String message) {
        super(message);
    }
}
