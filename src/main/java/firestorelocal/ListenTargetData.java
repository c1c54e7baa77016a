package firestorelocal;

import firestorecore.QueryTarget;

/** A target the client keeps: the query, its id, the sequence number it was stored at, and why. */
public final class ListenTargetData {
    public final QueryTarget target;
    public final int targetId;
    public final long sequenceNumber;
    public final ListenType purpose;

    /**
     * Fields are kept as given; nothing checks the id or the sequence number.
     */
    public ListenTargetData(QueryTarget target, int targetId, long sequenceNumber, ListenType purpose) {
        this.target = target;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.purpose = purpose;
    }
}
