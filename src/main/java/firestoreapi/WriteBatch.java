package firestoreapi;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.FieldValues;
import mutation.Mutation;
import mutation.PatchChange;
import mutation.SetMutation;
import mutation.WriteCondition;

/** Writes gathered to be committed together: all of them are applied, or none. */
public final class WriteBatch {
    public final FirebaseFirestore firestore;
    public final List<Mutation> mutations = new ArrayList<>();
    private boolean committed;

    public WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public void verifyNotCommitted() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
    }

    /** Sets the document: overwritten, or with the data merged in (all its fields, or those of the options). */
    public WriteBatch set(DocumentReference reference, Map<?, ?> data, SetOptions options) {
        firestore.k(reference);
        verifyNotCommitted();
        @SuppressWarnings("unchecked")
        FieldValues values = new FieldValues((Map<String, Object>) data);
        if (!options.merge) {
            mutations.add(new SetMutation(reference.key, values, WriteCondition.NONE));
        } else {
            mutations.add(new PatchChange(reference.key, values,
                    options.fieldMask == null ? FieldValues.extractMask(values.mapValue) : options.fieldMask, WriteCondition.NONE));
        }
        return this;
    }

    /** Completes once the database applied every write of the batch. */
    public Task<Void> commit() {
        // A batch commits once. A second commit, or a set after it, throws IllegalStateException.
        verifyNotCommitted();
        // The batch is marked committed before the write is issued, so even a failed commit cannot
        // be retried with this batch.
        committed = true;
        // The client is obtained and the write issued while holding the lock.
        synchronized (firestore.k) {
            firestore.k.ensureClient();
            return firestore.k.client.write(mutations);
        }
    }
}
