package pigeon.bridge;

/**
 * An error that crosses a Pigeon channel (Flutter's FlutterError): a code, a message and details.
 * The plugins' host and Flutter APIs (auth, billing, webview) share it.
 */
public class AuthErrorResult extends RuntimeException {
    public final String code;
    public final Object details;

    /**
     * message becomes the exception message; code and details are kept for the reply.
     */
    public AuthErrorResult(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
