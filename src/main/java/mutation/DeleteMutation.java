package mutation;

import firestoreapi.FieldPath;

import java.util.Map;
import java.util.Set;

import model.DocumentKey;
import model.DocumentState;

/** Deletes a document. */
public final class DeleteMutation extends Mutation {
    public DeleteMutation(DocumentKey key, WriteCondition precondition) {
        super(key, precondition, null);
    }

    @Override
    public Set<FieldPath> applyToLocal(DocumentState document, Set<FieldPath> changedFields) {
        if (!precondition.isValidFor(document)) {
            // A failed condition leaves the document as it is and passes the earlier field set on.
            return changedFields;
        }
        // The old version is kept while the document becomes missing.
        document.markMissing(document.version);
        document.hasLocalMutations = true;
        // null means the whole document changed.
        return null;
    }

    @Override
    public Map<String, Object> applyToRemote(Map<String, Object> data) {
        if (!precondition.isValidFor((Object) data)) {
            // Unlike the local path, a failed condition on the database copy throws.
            throw new IllegalStateException("Failed precondition for delete: " + key);
        }
        return null;
    }
}
