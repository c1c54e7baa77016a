package model;

/**
 * A document as the local store holds it: its key, kind (1 not known, 2 found, 3 known to be missing),
 * version, fields, and whether local writes not yet confirmed by the database changed it.
 */
public class DocumentState {
    public static final int INVALID = 1;
    public static final int FOUND = 2;
    public static final int NO_DOCUMENT = 3;

    public final DocumentKey key;
    /**
     * A new state is unknown, has no version and holds no fields.
     */
    public int type = INVALID;
    public VersionStamp version = VersionStamp.DEFAULT;
    public FieldValues content = new FieldValues();
    public boolean hasLocalMutations;

    public DocumentState(DocumentKey key) {
        this.key = key;
    }

    public void markFound(VersionStamp version, FieldValues content) {
        this.type = FOUND;
        this.version = version;
        this.content = content;
    }

    public void markMissing(VersionStamp version) {
        this.type = NO_DOCUMENT;
        this.version = version;
        // A missing document holds no fields.
        this.content = new FieldValues();
    }

    /**
     * The fields are copied deeply, so changes to the copy's fields do not reach this state; key
     * and version are shared.
     */
    public DocumentState copy() {
        DocumentState copy = new DocumentState(key);
        copy.type = type;
        copy.version = version;
        copy.content = content.build();
        copy.hasLocalMutations = hasLocalMutations;
        return copy;
    }

    @Override
    public String toString() {
        // Example: "users/alice (missing)".
        return key + (type == FOUND ? " " + content : type == NO_DOCUMENT ? " (missing)" : " (unknown)");
    }
}
