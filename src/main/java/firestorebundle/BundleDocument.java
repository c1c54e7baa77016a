package firestorebundle;

import java.util.Map;

import model.DocumentKey;

/** A document of a bundle: its key and data (null: known to be missing). */
public final class BundleDocument {
    public final DocumentKey key;
    /**
     * An empty map is an existing document with no fields, unlike null.
     */
    public final Map<String, Object> data;

    public BundleDocument(DocumentKey key, Map<String, Object> data) {
        this.key = key;
        this.data = data;
    }
}
