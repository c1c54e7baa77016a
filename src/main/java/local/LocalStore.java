package local;

import auth.User;

import java.util.List;

/**
 * The database client's local store: documents as the database sent them, the current user's writes not
 * yet confirmed and their overlays, loaded bundles, and the indexes configured.
 */
public final class LocalStore {
    public final Persistence persistence;
    public final DocumentCache documentCache = new DocumentCache();
    public final BundleCache recordCache = new BundleCache();
    /** The configured field indexes (the client's list). */
    public final List<Object> indexes;
    public boolean indexManagerStarted;
    public MutationQueue mutationQueue;
    public OverlayCache overlayCache;
    public DocumentViews documentViews;

    public LocalStore(Persistence persistence, User user, List<Object> indexes) {
        this.persistence = persistence;
        this.indexes = indexes;
        switchUser(user);
    }

    /** From now on the writes and overlays are those of this user. */
    public void switchUser(User user) {
        mutationQueue = persistence.getMutationQueue(user);
        overlayCache = persistence.getOverlayCache(user);
        documentViews = new DocumentViews(documentCache, overlayCache);
    }
}
