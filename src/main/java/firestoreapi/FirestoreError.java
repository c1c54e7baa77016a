package firestoreapi;

/** A database call failed: its message, its code and the exception behind it, if any. */
public class FirestoreError extends Exception {
    public final ErrorCode code;

    public FirestoreError(String message, ErrorCode code) {
        this(message, code, null);
    }

    /**
     * A null cause gives an error with no cause, as the two-argument form does.
     */
    public FirestoreError(String message, ErrorCode code, Exception cause) {
        super(message, cause);
        this.code = code;
    }
}
