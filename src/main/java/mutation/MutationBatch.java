package mutation;

import com.google.firebase.Timestamp;

import firestoreapi.FieldPath;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.DocumentKey;
import model.DocumentState;

/**
 * Writes made together (one commit): their id, local time, the base writes that pin the values field
 * transforms start from, and the user's writes.
 */
public final class MutationBatch {
    public final int batchId;
    public final Timestamp localWriteTime;
    public final List<Mutation> baseMutations;
    public final List<Mutation> mutations;

    public MutationBatch(int batchId, Timestamp localWriteTime, List<Mutation> baseMutations, List<Mutation> mutations) {
        this.batchId = batchId;
        this.localWriteTime = localWriteTime;
        this.baseMutations = baseMutations;
        this.mutations = mutations;
    }

    /**
     * Only the user writes count; base writes add no keys, and a key written twice appears once.
     */
    public HashSet<DocumentKey> keys() {
        HashSet<DocumentKey> keys = new HashSet<>();
        for (Mutation mutation : mutations) {
            keys.add(mutation.key);
        }
        return keys;
    }

    /** Applies the batch's writes to the document (base writes first); returns the fields changed (null: all). */
    public Set<FieldPath> applyToLocal(DocumentState document, Set<FieldPath> changedFields) {
        // Base writes run first, so the user's transforms start from the values they pin. A write
        // whose key is not this document's is skipped.
        for (Mutation mutation : baseMutations) {
            if (mutation.key.equals(document.key)) {
                changedFields = mutation.applyToLocal(document, changedFields);
            }
        }
        for (Mutation mutation : mutations) {
            if (mutation.key.equals(document.key)) {
                changedFields = mutation.applyToLocal(document, changedFields);
            }
        }
        // Once any write returns null (all fields changed), later writes keep it null.
        return changedFields;
    }

    @Override
    public String toString() {
        return "MutationBatch(" + batchId + ", " + keys() + ")";
    }
}
