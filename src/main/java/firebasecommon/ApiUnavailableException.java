package firebasecommon;

/**
 * The requested API (Play services) is not available on this device.
 */
public class ApiUnavailableException extends Exception {
    /**
     * Only a message is taken; no cause can be attached.
     */
    public ApiUnavailableException(String message) {
        super(message);
    }
}
