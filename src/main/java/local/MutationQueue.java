package local;

import com.google.firebase.Timestamp;
import com.google.protobuf.p_2;

import java.util.ArrayList;
import java.util.List;

import mutation.Mutation;
import mutation.MutationBatch;

/** One user's writes that the database has not confirmed yet, oldest first, and the write stream's token. */
public final class MutationQueue {
    private final Persistence persistence;
    private final List<MutationBatch> batches = new ArrayList<>();
    /**
     * Starts empty. setStreamToken replaces it, and start clears it when no batches remain.
     */
    public p_2 streamToken = p_2.EMPTY;

    MutationQueue(Persistence persistence) {
        this.persistence = persistence;
    }

    /** Once started with no batches left, the stream token of earlier batches is dropped. */
    public void start() {
        if (batches.isEmpty()) {
            streamToken = p_2.EMPTY;
        }
    }

    public MutationBatch addBatch(Timestamp localWriteTime, List<? extends Mutation> baseMutations, List<? extends Mutation> mutations) {
        // The id comes from Persistence, so ids rise across all users' queues. The lists are
        // copied, so later changes by the caller do not reach the batch.
        MutationBatch batch = new MutationBatch(persistence.nextBatchId(), localWriteTime,
                new ArrayList<>(baseMutations), new ArrayList<>(mutations));
        // Appended after its id is drawn. With calls in turn, ids rise along the list, which
        // lastBatchId and nextBatchAfter rely on.
        batches.add(batch);
        return batch;
    }

    /** The id of the newest batch, or -1 when there is none. */
    public int lastBatchId() {
        // Example: batches 3 and 5 give 5.
        return batches.isEmpty() ? -1 : batches.get(batches.size() - 1).batchId;
    }

    public List<MutationBatch> allBatches() {
        // A copy, so batches can be removed while it is iterated.
        return new ArrayList<>(batches);
    }

    /** The oldest batch after the given id, or null. */
    public MutationBatch nextBatchAfter(int batchId) {
        // Example: with batches 3 and 5, id 3 gives batch 5 and id 5 gives null. Passing -1 gives
        // the oldest batch.
        for (MutationBatch batch : batches) {
            if (batch.batchId > batchId) {
                return batch;
            }
        }
        return null;
    }

    public void removeBatch(MutationBatch batch) {
        // A batch not in the queue leaves it unchanged.
        batches.remove(batch);
    }

    public void setStreamToken(p_2 token) {
        streamToken = token;
    }
}
