package local;

import auth.User;

import concurrent.ValueSupplier;

import java.util.HashMap;
import java.util.Map;

/**
 * The local store's storage, held in memory: it runs transactions one at a time, numbering each (the
 * sequence number), and keeps each user's queue of writes and their overlays.
 */
public final class Persistence {
    private final Map<User, MutationQueue> mutationQueues = new HashMap<>();
    private final Map<User, OverlayCache> overlayCaches = new HashMap<>();
    private final ReferenceDelegate referenceDelegate = new ReferenceDelegate();
    /**
     * Starts at 1, so the -1 of an empty queue never names a batch.
     */
    private int nextBatchId = 1;

    /**
     * Synchronized, so transactions never overlap. A body that starts another transaction on the
     * same thread re-enters the lock.
     */
    public synchronized void runTransaction(String action, Runnable body) {
        // Counted before the body runs, so the body sees its own number.
        referenceDelegate.currentSequenceNumber++;
        body.run();
    }

    public synchronized Object runTransactionForResult(String action, ValueSupplier body) {
        referenceDelegate.currentSequenceNumber++;
        return body.get();
    }

    public ReferenceDelegate getReferenceDelegate() {
        return referenceDelegate;
    }

    synchronized MutationQueue getMutationQueue(User user) {
        // One queue per user, kept for the life of this object and found again by User's equals
        // and hashCode.
        return mutationQueues.computeIfAbsent(user, u -> new MutationQueue(this));
    }

    synchronized OverlayCache getOverlayCache(User user) {
        return overlayCaches.computeIfAbsent(user, u -> new OverlayCache());
    }

    /** Batch ids grow across users, so a batch id names one batch. */
    synchronized int nextBatchId() {
        return nextBatchId++;
    }

    /** Numbers the transactions. */
    public static final class ReferenceDelegate {
        /**
         * Rises by one per transaction; 0 before the first.
         */
        private long currentSequenceNumber;

        public long getCurrentSequenceNumber() {
            return currentSequenceNumber;
        }
    }
}
