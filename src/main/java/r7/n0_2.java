package r7;

import rpc.Status;

/** A remote call ended with a status that is not OK (unchecked form); n is the status. */
public final class n0_2 extends RuntimeException {
    public final Status n;

    public n0_2(Status status) {
        super(status.description, status.cause);
        n = status;
    }
}
