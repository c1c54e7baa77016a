package firestoreapi;

import java.util.Map;

import model.DocumentKey;

/** A document as read: its key, its data (null when it does not exist), and where the read came from. */
public final class DocumentSnapshot {
    public final DocumentKey key;
    public final Map<String, Object> data;
    /**
     * True for cache reads. The server read in DocumentReference.get passes false for both flags.
     */
    public final boolean fromCache;
    public final boolean hasPendingWrites;

    public DocumentSnapshot(DocumentKey key, Map<String, Object> data, boolean fromCache, boolean hasPendingWrites) {
        this.key = key;
        this.data = data;
        this.fromCache = fromCache;
        this.hasPendingWrites = hasPendingWrites;
    }
}
