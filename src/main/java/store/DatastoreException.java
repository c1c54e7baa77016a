package store;

/**
 * A failed datastore call and its code.
 */
public class DatastoreException extends Exception {
    public final ErrorCode code;

    public DatastoreException(String message, ErrorCode code) {
        super(message);
        this.code = code;
    }
}
