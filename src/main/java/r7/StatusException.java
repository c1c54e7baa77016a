package r7;

import rpc.Status;

/** A remote call ended with a status that is not OK (checked form), kept in status. */
public final class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        // The status's description and cause become this exception's message and cause.
        super(status.description, status.cause);
        this.status = status;
    }
}
