package local;

import firestoreapi.FieldPath;

import java.util.Set;

import model.DocumentState;

/** A document's local copy and the fields local writes changed (null: the whole document). */
public final class DocumentEntry {
    public final DocumentState document;
    /**
     * computeViews always passes a set, which is empty when no overlay applies.
     */
    public final Set<FieldPath> mutatedFields;

    public DocumentEntry(DocumentState document, Set<FieldPath> mutatedFields) {
        this.document = document;
        this.mutatedFields = mutatedFields;
    }
}
