package remote;

import app.dispatch.DispatchTask;

import firestoreapi.ErrorCode;
import firestoreapi.FirestoreError;

import firestorecore.FirestoreClient;
import firestorecore.SyncEngine;

import java.util.HashMap;
import java.util.Map;

import model.DocumentKey;
import model.DocumentState;
import model.FieldValues;
import model.VersionStamp;
import mutation.Mutation;
import mutation.MutationBatch;
import network.ConnectivityMonitor;

/**
 * The client's side of the database connection: its watch and write streams and whether the network is
 * on (kept by the client). While the network is on, each write batch goes to the database, which applies
 * all of it or none; a change of the device's network restarts the streams on the client's queue.
 */
public final class RemoteStore {
    private final FirestoreClient client;
    private final SyncEngine syncEngine;
    private final ConnectivityMonitor monitor;
    public final OnlineState onlineState = new OnlineState();
    public final Stream writeStream = new Stream("write");
    public final Stream watchStream = new Stream("watch");
    /**
     * -1 asks the queue for its first batch; stopStreams resets it, so a restart sends the queued
     * batches again.
     */
    private int lastBatchIdSent = -1;

    public RemoteStore(FirestoreClient client, SyncEngine syncEngine, ConnectivityMonitor monitor) {
        this.client = client;
        this.syncEngine = syncEngine;
        this.monitor = monitor;
        // The change is not handled in the callback; it is enqueued as DispatchTask kind 28 on the
        // client's queue.
        monitor.addCallback(reachability -> client.queue.enqueue(new DispatchTask(28, this, reachability)));
    }

    public boolean getNetworkEnabled() {
        return client.networkEnabled;
    }

    public void setNetworkEnabled(boolean enabled) {
        client.networkEnabled = enabled;
    }

    /** Opens the streams (the network is on again) and sends the writes waiting. */
    public void startStreams() {
        setNetworkEnabled(true);
        writeStream.start();
        watchStream.start();
        // Marked online (2) only once both streams have started.
        onlineState.setState(2);
        // Sends the batches queued while the network was off.
        fillWritePipeline();
    }

    public void stopStreams() {
        writeStream.stop();
        watchStream.stop();
        lastBatchIdSent = -1;
    }

    public void fillWritePipeline() {
        // With the network off nothing is sent; startStreams fills the pipeline later.
        if (!getNetworkEnabled()) {
            return;
        }
        for (MutationBatch batch = syncEngine.localStore.mutationQueue.nextBatchAfter(lastBatchIdSent); batch != null;
                batch = syncEngine.localStore.mutationQueue.nextBatchAfter(lastBatchIdSent)) {
            // Advanced before the write, so a rejected batch is not retried by this loop; the next
            // one follows.
            lastBatchIdSent = batch.batchId;
            write(batch);
        }
    }

    private void write(MutationBatch batch) {
        Map<String, Map<String, Object>> documents = client.backend;
        Map<DocumentKey, DocumentState> written = new HashMap<>();
        // Results are gathered here, apart from documents, so a failing mutation leaves the stored
        // documents untouched.
        Map<String, Map<String, Object>> changed = new HashMap<>();
        try {
            for (Mutation mutation : batch.mutations) {
                String path = mutation.key.path;
                // containsKey, not a null check: a path deleted earlier in this batch maps to null
                // and must stay deleted, not fall back to the stored document.
                Map<String, Object> data = mutation.applyToRemote(changed.containsKey(path) ? changed.get(path) : documents.get(path));
                changed.put(path, data);
                DocumentState document = new DocumentState(mutation.key);
                if (data == null) {
                    // The clock's milliseconds times 1000; e.g. 1,700 ms gives 1,700,000.
                    document.markMissing(new VersionStamp(System.currentTimeMillis() * 1000));
                } else {
                    document.markFound(new VersionStamp(System.currentTimeMillis() * 1000), new FieldValues(data));
                }
                written.put(mutation.key, document);
            }
        } catch (RuntimeException e) {
            // Any runtime failure rejects the whole batch as NOT_FOUND; nothing has been written
            // to documents yet.
            syncEngine.handleRejectedWrite(batch, new FirestoreError(e.getMessage(), ErrorCode.NOT_FOUND, e));
            return;
        }
        // Reached only when every mutation succeeded; a null result deletes the document.
        for (Map.Entry<String, Map<String, Object>> entry : changed.entrySet()) {
            if (entry.getValue() == null) {
                documents.remove(entry.getKey());
            } else {
                documents.put(entry.getKey(), entry.getValue());
            }
        }
        // Reported only after documents holds the batch's results.
        syncEngine.handleSuccessfulWrite(batch, written);
    }

    /** Closes the streams and stops hearing the device's network. */
    public void shutdown() {
        stopStreams();
        monitor.shutdown();
    }
}
