package local;

import java.util.HashMap;
import java.util.Map;

import model.DocumentKey;
import mutation.Mutation;

/** For each document with local writes, the write that gives its local copy, under the id of the batch that made it. */
public final class OverlayCache {
    private final Map<DocumentKey, Mutation> overlays = new HashMap<>();
    private final Map<DocumentKey, Integer> batchIds = new HashMap<>();

    public void saveOverlays(int batchId, Map<DocumentKey, Mutation> mutations) {
        // A later overlay for a key replaces the earlier one, and the key moves to the new batch
        // id.
        overlays.putAll(mutations);
        for (DocumentKey key : mutations.keySet()) {
            batchIds.put(key, batchId);
        }
    }

    public Mutation getOverlay(DocumentKey key) {
        return overlays.get(key);
    }

    public void removeOverlaysForBatchId(int batchId) {
        batchIds.entrySet().removeIf(entry -> {
            // Removes only keys still under this batch. Example: batch 2 saves A and B, batch 3
            // saves B; removing 2 drops only A.
            if (entry.getValue() == batchId) {
                overlays.remove(entry.getKey());
                return true;
            }
            return false;
        });
    }
}
