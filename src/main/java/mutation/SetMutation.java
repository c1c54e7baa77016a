package mutation;

import firestoreapi.FieldPath;

import java.util.List;
import java.util.Map;
import java.util.Set;

import model.DocumentKey;
import model.DocumentState;
import model.FieldValues;

/** Writes a whole document, replacing what it held. */
public final class SetMutation extends Mutation {
    public final FieldValues value;

    public SetMutation(DocumentKey key, FieldValues value, WriteCondition precondition) {
        this(key, value, precondition, null);
    }

    public SetMutation(DocumentKey key, FieldValues value, WriteCondition precondition, List<FieldUpdate> transforms) {
        super(key, precondition, transforms);
        this.value = value;
    }

    @Override
    public Set<FieldPath> applyToLocal(DocumentState document, Set<FieldPath> changedFields) {
        if (!precondition.isValidFor(document)) {
            return changedFields;
        }
        // The document's old fields are dropped; the result holds only value and the transforms.
        FieldValues values = value.build();
        applyTransforms(values);
        document.markFound(document.version, values);
        document.hasLocalMutations = true;
        // The whole document was replaced, so every field counts as changed.
        return null;
    }

    @Override
    public Map<String, Object> applyToRemote(Map<String, Object> data) {
        // data is not read; the result depends only on value and the transforms.
        FieldValues values = value.build();
        applyTransforms(values);
        return values.mapValue;
    }
}
