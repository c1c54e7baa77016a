package authexceptions;

/**
 * A password the service refused as too weak, with its reason.
 */
public class WeakPasswordException extends AuthException {
    public final String reason;

    public WeakPasswordException(String errorCode, String message, String reason) {
        super(errorCode, message);
        // The reason is kept apart from the message for callers to show or test.
        this.reason = reason;
    }
}
