package mutation;

import model.DocumentState;

/** What a write needs of the document before it applies: nothing (NONE), or that it exists or not. */
public final class WriteCondition {
    /**
     * NONE holds for every document, whether found or not.
     */
    public static final WriteCondition NONE = new WriteCondition(null);

    /** null: no condition. */
    public final Boolean exists;

    private WriteCondition(Boolean exists) {
        this.exists = exists;
    }

    public static WriteCondition forExists(boolean exists) {
        return new WriteCondition(exists);
    }

    public boolean isValidFor(DocumentState document) {
        // exists=true needs a FOUND document; exists=false holds for any other type.
        return exists == null || exists == (document.type == DocumentState.FOUND);
    }

    /** For the database's copy: data is null when the document does not exist. */
    public boolean isValidFor(Object data) {
        // A null map counts as missing: exists=true fails and exists=false holds.
        return exists == null || exists == (data != null);
    }
}
