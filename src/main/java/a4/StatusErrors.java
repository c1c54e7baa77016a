package a4;

import firestoreapi.ErrorCode;
import firestoreapi.FirestoreError;

import rpc.Status;

/** Turns the status of a failed remote call into the database error with the same code. */
public final class StatusErrors {
    private StatusErrors() {
    }

    public static Exception exceptionFromStatus(Status status) {
        ErrorCode[] codes = ErrorCode.values();
        // A code outside ErrorCode's ordinals becomes UNKNOWN, so no int throws here.
        ErrorCode code = status.code >= 0 && status.code < codes.length ? codes[status.code] : ErrorCode.UNKNOWN;
        // A cause that is not an Exception, such as an Error, is dropped.
        Exception cause = status.cause instanceof Exception ? (Exception) status.cause : null;
        return new FirestoreError(status.description, code, cause);
    }
}
