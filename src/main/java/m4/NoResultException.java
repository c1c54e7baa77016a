package m4;

/** A database task found nothing to give: its continuation answers null. */
public final class NoResultException extends Exception {
    public NoResultException(String message) {
        // Only the message is kept; no cause is attached.
        super(message);
    }
}
