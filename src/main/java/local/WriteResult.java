package local;

import java.util.HashMap;
import java.util.Map;

import model.DocumentKey;
import model.DocumentState;

/** A local write: its batch id and the local copies of the documents it changed. */
public final class WriteResult {
    public final int batchId;
    public final Map<DocumentKey, DocumentState> changes;

    private WriteResult(int batchId, Map<DocumentKey, DocumentState> changes) {
        this.batchId = batchId;
        this.changes = changes;
    }

    /**
     * The map is new, so later changes to the entries map do not show here.
     */
    public static WriteResult of(int batchId, Map<DocumentKey, DocumentEntry> entries) {
        Map<DocumentKey, DocumentState> changes = new HashMap<>();
        for (Map.Entry<DocumentKey, DocumentEntry> entry : entries.entrySet()) {
            // Only the entry's document is kept, and it is shared rather than copied, so later
            // changes to it show in the result.
            changes.put(entry.getKey(), entry.getValue().document);
        }
        return new WriteResult(batchId, changes);
    }
}
