package firestoreapi;

/** What went wrong in a database call; the constants are in the order of the RPC status codes 0..16. */
public enum ErrorCode {
    /**
     * ordinal() equals the status code, so reordering or inserting constants breaks that mapping.
     */
    OK,
    CANCELLED,
    UNKNOWN,
    INVALID_ARGUMENT,
    DEADLINE_EXCEEDED,
    NOT_FOUND,
    ALREADY_EXISTS,
    PERMISSION_DENIED,
    RESOURCE_EXHAUSTED,
    FAILED_PRECONDITION,
    ABORTED,
    OUT_OF_RANGE,
    UNIMPLEMENTED,
    INTERNAL,
    UNAVAILABLE,
    DATA_LOSS,
    UNAUTHENTICATED
}
