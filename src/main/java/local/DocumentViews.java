package local;

import firestoreapi.FieldPath;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import model.DocumentKey;
import model.DocumentState;
import mutation.Mutation;

/** The local copies of documents: the database's copies with the overlays of local writes applied. */
public final class DocumentViews {
    private final DocumentCache documentCache;
    private final OverlayCache overlayCache;

    /**
     * Built by LocalStore with the current user's overlay cache; switching user builds a new one.
     */
    DocumentViews(DocumentCache documentCache, OverlayCache overlayCache) {
        this.documentCache = documentCache;
        this.overlayCache = overlayCache;
    }

    /** Puts the overlay of each key that has one into overlays. */
    public void populateOverlays(Map<DocumentKey, Object> overlays, Set<DocumentKey> keys) {
        for (DocumentKey key : keys) {
            Mutation overlay = overlayCache.getOverlay(key);
            // Keys without an overlay are left out, not mapped to null.
            if (overlay != null) {
                overlays.put(key, overlay);
            }
        }
    }

    /**
     * Applies each document's overlay to it; a document whose existence the overlay changes is added to
     * existenceChanged. Returns each document with the fields its overlay changed.
     */
    public HashMap<DocumentKey, DocumentEntry> computeViews(Set<DocumentKey> existenceChanged,
                                                             Map<DocumentKey, DocumentState> documents,
                                                             Map<DocumentKey, Object> overlays) {
        HashMap<DocumentKey, DocumentEntry> views = new HashMap<>();
        for (Map.Entry<DocumentKey, DocumentState> entry : documents.entrySet()) {
            DocumentState document = entry.getValue();
            Mutation overlay = (Mutation) overlays.get(entry.getKey());
            // With no overlay, the document goes out as it is, with an empty mask.
            Set<FieldPath> mask = new HashSet<>();
            if (overlay != null) {
                // Read before applying, because the overlay changes the document in place. A
                // different type afterwards means the overlay changed whether it exists.
                int type = document.type;
                // The returned set becomes the mask, not necessarily the one passed in.
                mask = overlay.applyToLocal(document, mask);
                if (type != document.type) {
                    existenceChanged.add(entry.getKey());
                }
            }
            views.put(entry.getKey(), new DocumentEntry(document, mask));
        }
        return views;
    }

    /** The local copy of each document. */
    public Map<DocumentKey, DocumentState> documentsFor(Iterable<DocumentKey> keys) {
        // Duplicate keys collapse, so each document is looked up once.
        Set<DocumentKey> wanted = new HashSet<>();
        for (DocumentKey key : keys) {
            wanted.add(key);
        }
        // Every distinct key comes back, unknown ones as new documents, so the result has one
        // entry per key.
        Map<DocumentKey, DocumentState> documents = documentCache.getAll(wanted);
        Map<DocumentKey, Object> overlays = new HashMap<>();
        populateOverlays(overlays, wanted);
        Map<DocumentKey, DocumentState> views = new HashMap<>();
        // Existence changes are not needed here, so a throwaway set takes them.
        for (Map.Entry<DocumentKey, DocumentEntry> entry : computeViews(new HashSet<>(), documents, overlays).entrySet()) {
            views.put(entry.getKey(), entry.getValue().document);
        }
        return views;
    }
}
