package firestorebundle;

import firestoreapi.BundleProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.LocalStore;
import model.DocumentKey;
import model.DocumentState;
import model.FieldValues;
import model.VersionStamp;

/** Gathers a bundle's named queries and documents, counting documents and bytes; applyChanges stores them. */
public final class BundleLoader {
    private final LocalStore store;
    private final BundleMetadata metadata;
    private final List<NamedQuery> queries = new ArrayList<>();
    private final Map<DocumentKey, DocumentState> documents = new HashMap<>();
    /**
     * This is a long, so byte counts past 2 GiB do not overflow.
     */
    private long bytesLoaded;

    public BundleLoader(LocalStore store, BundleMetadata metadata) {
        this.store = store;
        this.metadata = metadata;
    }

    /** Adds an element of the given size; the progress when it was a document, else null. */
    public BundleProgress addElement(Object element, long byteSize) {
        // Bytes count for every element, including named queries and unknown elements that return
        // no progress.
        bytesLoaded += byteSize;
        if (element instanceof NamedQuery) {
            queries.add((NamedQuery) element);
            return null;
        }
        if (!(element instanceof BundleDocument)) {
            return null;
        }
        BundleDocument bundled = (BundleDocument) element;
        DocumentState document = new DocumentState(bundled.key);
        // Every document takes the same version: the bundle's create time scaled by 1000 (for
        // example, 5 becomes 5000).
        VersionStamp version = new VersionStamp(metadata.createTime * 1000);
        if (bundled.data == null) {
            document.markMissing(version);
        } else {
            document.markFound(version, new FieldValues(bundled.data));
        }
        // A repeated key replaces the earlier document, so the progress counts distinct documents,
        // not elements added.
        documents.put(bundled.key, document);
        return new BundleProgress(documents.size(), metadata.totalDocuments, bytesLoaded, metadata.totalBytes, null, 2);
    }

    /** Stores the documents and named queries; the documents, to emit. */
    public Map<DocumentKey, DocumentState> applyChanges() {
        // One transaction stores the documents first, then the named queries.
        store.persistence.runTransaction("Apply bundle documents", () -> {
            for (DocumentState document : documents.values()) {
                store.documentCache.add(document);
            }
            for (NamedQuery query : queries) {
                store.recordCache.saveNamedQuery(query);
            }
        });
        // This runs after the transaction and returns the stored views of the bundle's keys only.
        return store.documentViews.documentsFor(documents.keySet());
    }
}
