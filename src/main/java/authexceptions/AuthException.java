package authexceptions;

/**
 * A failed Auth call, with the service's error code.
 */
public class AuthException extends Exception {
    public final String errorCode;

    public AuthException(String errorCode, String message) {
        super(message);
        // The service's code is kept apart from the message so callers can branch on it.
        this.errorCode = errorCode;
    }
}
