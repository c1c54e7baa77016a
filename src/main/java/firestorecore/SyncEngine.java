package firestorecore;

import auth.User;

import checks.Assert;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.LocalStore;
import model.DocumentKey;
import model.DocumentState;
import mutation.MutationBatch;
import remote.RemoteStore;

/**
 * Joins the local store, the remote store and the listeners: it emits the documents writes change,
 * completes each write's task once the database confirms or rejects its batch, and the tasks of those
 * waiting for the pending writes.
 */
public final class SyncEngine {
    public final LocalStore localStore;
    public final EventManager eventManager;
    /**
     * The client sets this after construction. assertCallback fails while it is still null.
     */
    public RemoteStore remoteStore;
    public User currentUser;
    /** Tasks waiting for every write up to a batch id, by that id. */
    public final HashMap<Integer, List<TaskCompletionSource<Void>>> pendingWriteCallbacks = new HashMap<>();
    /** Each user's write tasks, by batch id. */
    public final Map<User, Map<Object, Object>> mutationUserCallbacks = new HashMap<>();

    public SyncEngine(LocalStore localStore, EventManager eventManager, User currentUser) {
        this.localStore = localStore;
        this.eventManager = eventManager;
        this.currentUser = currentUser;
    }

    public void assertCallback(String method) {
        Assert.hardAssert(remoteStore != null, "Trying to call " + method + " before setting callback");
    }

    public void emitNewSnapsAndNotifyLocalStore(Map<DocumentKey, DocumentState> changes, Object remoteEvent) {
        eventManager.onViewSnapshots(changes);
    }

    /** The database applied the batch: its documents are now as written. */
    public void handleSuccessfulWrite(MutationBatch batch, Map<DocumentKey, DocumentState> written) {
        // Caching the written documents and removing the batch happen in one transaction, before
        // any task is completed.
        localStore.persistence.runTransaction("Acknowledge batch", () -> {
            for (DocumentState document : written.values()) {
                localStore.documentCache.add(document);
            }
            removeBatch(batch);
        });
        finishWrite(batch, null);
    }

    /** The database refused the batch: the local copies go back to the database's. */
    public void handleRejectedWrite(MutationBatch batch, Exception error) {
        // Only the batch and its overlays are removed; the document cache is left untouched.
        localStore.persistence.runTransaction("Reject batch", () -> removeBatch(batch));
        finishWrite(batch, error);
    }

    private void removeBatch(MutationBatch batch) {
        localStore.mutationQueue.removeBatch(batch);
        localStore.overlayCache.removeOverlaysForBatchId(batch.batchId);
    }

    private void finishWrite(MutationBatch batch, Exception error) {
        // Only the current user's tasks are looked up. A batch of another user completes no write
        // task here.
        Map<Object, Object> userTasks = mutationUserCallbacks.get(currentUser);
        @SuppressWarnings("unchecked")
        TaskCompletionSource<Void> task = userTasks == null ? null : (TaskCompletionSource<Void>) userTasks.remove(batch.batchId);
        if (task != null) {
            if (error == null) {
                task.setResult(null);
            } else {
                task.setException(error);
            }
        }
        // Tasks waiting on pending writes always succeed, even when the batch was rejected.
        List<TaskCompletionSource<Void>> waiting = pendingWriteCallbacks.remove(batch.batchId);
        if (waiting != null) {
            for (TaskCompletionSource<Void> waiter : waiting) {
                waiter.setResult(null);
            }
        }
        // Emitted after the tasks complete, from the document views once the batch is gone.
        emitNewSnapsAndNotifyLocalStore(localStore.documentViews.documentsFor(batch.keys()), null);
    }
}
