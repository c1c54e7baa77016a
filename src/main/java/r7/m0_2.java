package r7;

import rpc.Status;

/** A remote call ended with a status that is not OK (checked form); n is the status. */
public final class m0_2 extends Exception {
    public final Status n;

    public m0_2(Status status) {
        super(status.description, status.cause);
        n = status;
    }
}
