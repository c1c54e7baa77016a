package local;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import model.DocumentKey;
import model.DocumentState;

/** The documents as the database last sent them. */
public final class DocumentCache {
    private final Map<DocumentKey, DocumentState> documents = new HashMap<>();

    public synchronized void add(DocumentState document) {
        // Stored and handed out through copy(), so the caller's object is not the one in the map.
        documents.put(document.key, document.copy());
    }

    /** A copy of each document, or of an unknown document for a key the cache lacks. */
    public synchronized Map<DocumentKey, DocumentState> getAll(Set<DocumentKey> keys) {
        Map<DocumentKey, DocumentState> found = new HashMap<>();
        for (DocumentKey key : keys) {
            DocumentState document = documents.get(key);
            // Every asked key gets an entry: an unknown key gets a new DocumentState for it, never
            // null.
            found.put(key, document == null ? new DocumentState(key) : document.copy());
        }
        return found;
    }
}
