package mutation;

import firestoreapi.FieldPath;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.DocumentKey;
import model.DocumentState;
import model.FieldValues;

/** Writes the fields of a mask (a field the value lacks is removed), keeping the document's other fields. */
public final class PatchChange extends Mutation {
    public final FieldValues value;
    public final Set<FieldPath> mask;

    public PatchChange(DocumentKey key, FieldValues value, Set<FieldPath> mask, WriteCondition precondition) {
        this(key, value, mask, precondition, null);
    }

    public PatchChange(DocumentKey key, FieldValues value, Set<FieldPath> mask, WriteCondition precondition,
                       List<FieldUpdate> transforms) {
        super(key, precondition, transforms);
        this.value = value;
        this.mask = mask;
    }

    @Override
    public Set<FieldPath> applyToLocal(DocumentState document, Set<FieldPath> changedFields) {
        // When the condition fails, the document is left as it was and changedFields comes back
        // unchanged.
        if (!precondition.isValidFor(document)) {
            return changedFields;
        }
        // A document that is not FOUND starts from empty fields, so a patch whose condition holds
        // creates it. markFound keeps the document's version.
        FieldValues values = document.type == DocumentState.FOUND ? document.content.build() : new FieldValues();
        patch(values);
        document.markFound(document.version, values);
        document.hasLocalMutations = true;
        // null already means every field changed, so there is nothing to add.
        if (changedFields == null) {
            return null;
        }
        // This is a copy, so the caller's set is never changed. Example: {a} with mask {b} and a
        // transform on c gives {a, b, c}.
        Set<FieldPath> changed = new HashSet<>(changedFields);
        changed.addAll(mask);
        for (FieldUpdate transform : transforms) {
            changed.add(transform.path);
        }
        return changed;
    }

    /** Fails with IllegalStateException when the condition does not hold for the database's copy. */
    @Override
    public Map<String, Object> applyToRemote(Map<String, Object> data) {
        if (!precondition.isValidFor((Object) data)) {
            throw new IllegalStateException("No document to update: " + key);
        }
        // With no remote document (a null map) and a condition that holds, the patch starts from
        // an empty map.
        FieldValues values = new FieldValues(data == null ? new java.util.HashMap<>() : data);
        patch(values);
        return values.mapValue;
    }

    private void patch(FieldValues values) {
        // Mask paths are written first and transforms second, so transforms see the patched
        // values.
        for (FieldPath path : mask) {
            if (value.contains(path)) {
                values.set(path, value.get(path));
            } else {
                values.delete(path);
            }
        }
        applyTransforms(values);
    }
}
