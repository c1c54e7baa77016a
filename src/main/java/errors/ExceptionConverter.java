package errors;

import pigeon.bridge.AuthErrorResult;

/**
 * A failure of an Auth call as the error Dart receives: code "UNKNOWN" with the failure's message.
 */
public final class ExceptionConverter {
    private ExceptionConverter() {
    }

    public static Throwable convert(Exception e) {
        return new AuthErrorResult("UNKNOWN", e == null ? null : e.getMessage(), null);
    }
}
