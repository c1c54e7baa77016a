package local;

import app.dispatch.FirestoreTaskRunnable;

import auth.User;

import firestorecore.QueryTarget;
import firestorelocal.ListenTargetData;
import firestorelocal.TargetHolder;

import java.util.List;

/**
 * The database client's local store: documents as the database sent them, the current user's writes not
 * yet confirmed and their overlays, loaded bundles, the targets listened to, and the indexes configured.
 */
public final class LocalStore {
    public final Persistence persistence;
    public final DocumentCache documentCache = new DocumentCache();
    public final BundleCache recordCache = new BundleCache();
    public final TargetCache targetCache = new TargetCache();
    public final TargetIdGenerator targetIdGenerator = new TargetIdGenerator();
    /** The configured field indexes (the client's list). */
    public final List<Object> indexes;
    /**
     * Set by StartTask part 0.
     */
    public boolean indexManagerStarted;
    public MutationQueue mutationQueue;
    public OverlayCache overlayCache;
    public DocumentViews documentViews;

    public LocalStore(Persistence persistence, User user, List<Object> indexes) {
        this.persistence = persistence;
        this.indexes = indexes;
        // Runs in the constructor, so the queue, overlays and views exist before any other use.
        switchUser(user);
    }

    /** Stores a new listen target for the query; its data. */
    public ListenTargetData allocateTarget(QueryTarget target) {
        TargetHolder holder = new TargetHolder();
        // runTransaction runs the task on this thread before returning, so holder is read only
        // after the task ran.
        persistence.runTransaction("Allocate target", new FirestoreTaskRunnable(this, holder, target, 10));
        return holder.targetData;
    }

    /** From now on the writes and overlays are those of this user. */
    public void switchUser(User user) {
        // Each user's queue and overlays persist across switches. The documents from the database
        // are shared by all users.
        mutationQueue = persistence.getMutationQueue(user);
        overlayCache = persistence.getOverlayCache(user);
        // Rebuilt because a DocumentViews holds the overlay cache of the user it was made for.
        documentViews = new DocumentViews(documentCache, overlayCache);
    }
}
