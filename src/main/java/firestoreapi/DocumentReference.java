package firestoreapi;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;

import firestorecore.FirestoreClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import model.DocumentKey;
import model.DocumentState;
import model.FieldValues;
import mutation.DeleteMutation;
import mutation.PatchChange;
import mutation.WriteCondition;

/**
 * A document of a database, by path, written through the client (set, update of fields of a document
 * that exists, delete). get reads it from the database (source 2), from the local cache
 * (3), or from the database while the network is on and else the cache (1).
 */
public final class DocumentReference {
    public final FirebaseFirestore firestore;
    public final DocumentKey key;

    public DocumentReference(FirebaseFirestore firestore, DocumentKey key) {
        this.firestore = firestore;
        this.key = key;
    }

    public Task<Void> set(Map<?, ?> data, SetOptions options) {
        return new WriteBatch(firestore).set(this, data, options).commit();
    }

    /** Updates the fields given as field, value, field, value...; the document must exist. */
    public Task<Void> update(FieldPath field, Object value, Object... moreFieldsAndValues) {
        FieldValues values = new FieldValues();
        Set<FieldPath> mask = new HashSet<>();
        values.set(field, value);
        mask.add(field);
        // Arguments are read in pairs. An odd trailing field with no value is ignored.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            // A non-FieldPath in a field position throws ClassCastException.
            values.set((FieldPath) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
            mask.add((FieldPath) moreFieldsAndValues[i]);
        }
        WriteBatch batch = new WriteBatch(firestore);
        // Only the masked fields are written, and the write has the precondition that the document
        // exists.
        batch.mutations.add(new PatchChange(key, values, mask, WriteCondition.forExists(true)));
        return batch.commit();
    }

    public Task<Void> delete() {
        WriteBatch batch = new WriteBatch(firestore);
        // No precondition: the delete does not require the document to exist.
        batch.mutations.add(new DeleteMutation(key, WriteCondition.NONE));
        return batch.commit();
    }

    public Task<DocumentSnapshot> get(int source) {
        FirestoreClient client;
        // The client is created if needed and checked while holding the lock. The read itself runs
        // later on the client's queue.
        synchronized (firestore.k) {
            firestore.k.ensureClient();
            client = firestore.k.client;
            client.verifyNotTerminated();
        }
        TaskCompletionSource<DocumentSnapshot> result = new TaskCompletionSource<>();
        client.queue.enqueue(() -> {
            // Source 3 always reads the cache. Source 1 falls back to the cache only while the
            // network is off.
            if (source == 3 || (source == 1 && !client.networkEnabled)) {
                DocumentState local = client.localStore.documentViews.documentsFor(Collections.singleton(key)).get(key);
                // A document the cache does not hold as found gives null data. The snapshot is
                // marked as coming from the cache.
                result.setResult(new DocumentSnapshot(key, local.type == DocumentState.FOUND ? local.content.mapValue : null,
                        true, local.hasLocalMutations));
            } else if (!client.networkEnabled) {
                result.setException(new FirestoreError("Failed to get document because the client is offline.", ErrorCode.UNAVAILABLE));
            } else {
                Map<String, Object> data = firestore.documents.get(key.path);
                // A missing document gives a snapshot with null data, not an error.
                result.setResult(new DocumentSnapshot(key, data == null ? null : new HashMap<>(data), false, false));
            }
        });
        return result.getTask();
    }
}
