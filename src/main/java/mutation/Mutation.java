package mutation;

import firestoreapi.FieldPath;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.DocumentKey;
import model.DocumentState;
import model.FieldValues;

/** A write to one document: set, patch or delete, with a condition and the field transforms to apply. */
public abstract class Mutation {
    public final DocumentKey key;
    public final WriteCondition precondition;
    public final List<FieldUpdate> transforms;

    protected Mutation(DocumentKey key, WriteCondition precondition, List<FieldUpdate> transforms) {
        this.key = key;
        this.precondition = precondition;
        // null becomes an empty list, so transforms is never null.
        this.transforms = transforms == null ? Collections.emptyList() : transforms;
    }

    /**
     * Applies the write to the local copy of the document. Returns the fields changed so far, given those
     * changed before (null: the whole document changed).
     */
    public abstract Set<FieldPath> applyToLocal(DocumentState document, Set<FieldPath> changedFields);

    /** The database's copy of the document's data after the write (null: it does not exist); data is the copy before. */
    public abstract Map<String, Object> applyToRemote(Map<String, Object> data);

    protected final void applyTransforms(FieldValues values) {
        for (FieldUpdate transform : transforms) {
            // Transforms run in list order, each reading the value the previous one left: two
            // increments by 1 on 5 give 7.
            values.set(transform.path, transform.operation.apply(values.get(transform.path)));
        }
    }

    /**
     * The write that turns the database's copy of a document into its local copy, for the fields changed
     * (null: all of them): a delete when the document is gone, a set of the whole document, or a patch of the
     * changed fields; null when no local write changed the document.
     */
    public static Mutation calculateOverlay(DocumentState document, Set<FieldPath> changedFields) {
        // An empty changed set leaves nothing to overlay; a null set means every field changed.
        if (!document.hasLocalMutations || (changedFields != null && changedFields.isEmpty())) {
            return null;
        }
        if (changedFields == null) {
            // When the whole document changed, a gone document becomes a delete; otherwise it
            // becomes a set of a copy of its fields.
            return document.type == DocumentState.NO_DOCUMENT
                    ? new DeleteMutation(document.key, WriteCondition.NONE)
                    : new SetMutation(document.key, document.content.build(), WriteCondition.NONE);
        }
        FieldValues patch = new FieldValues();
        for (FieldPath path : changedFields) {
            // A changed path that the document no longer holds gets no value in the patch, but it
            // stays in the field set passed on.
            if (document.content.contains(path)) {
                patch.set(path, document.content.get(path));
            }
        }
        return new PatchChange(document.key, patch, changedFields, WriteCondition.NONE);
    }
}
