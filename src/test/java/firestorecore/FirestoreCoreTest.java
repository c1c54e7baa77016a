package firestorecore;

import static app.event.EngineFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.util.Log;
import app.dispatch.DispatchTask;
import auth.User;
import callbacks.CallbackAdapter;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.protobuf.p_2;
import database.ClientOperation;
import firestoreapi.ErrorCode;
import firestoreapi.FieldPath;
import firestoreapi.FirestoreError;
import firestorebundle.BundleMetadata;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import local.LocalStore;
import local.WriteResult;
import logging.Logger;
import model.DocumentKey;
import model.DocumentState;
import model.FieldValues;
import model.VersionStamp;
import mutation.FieldUpdate;
import mutation.Mutation;
import mutation.PatchChange;
import mutation.SetMutation;
import mutation.WriteCondition;
import options.MetadataProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import remote.Reachability;
import remote.RemoteStore;
import remote.Stream;
import remote.StreamState;
import rpc.HeaderKey;
import rpc.Headers;
import rpc.Status;
import store.Snapshot;
import store.Subscription;
import streams.StreamObserver;

/** The database client's own work: local writes, users, streams and the local store, run on its queue. */
@RunWith(RobolectricTestRunner.class)
public class FirestoreCoreTest {
    /**
     * Listener and handler results, in the order they arrive; several tests compare the whole
     * list.
     */
    private final List<Object> got = new ArrayList<>();
    /**
     * Server-side documents by path. The map is concurrent because the client's queue works on it
     * while the test thread reads it.
     */
    private final Map<String, Map<String, Object>> backend = new ConcurrentSkipListMap<>();
    private final FirestoreClient client = new FirestoreClient(RuntimeEnvironment.getApplication(),
            new FirebaseFirestoreSettings(), new MetadataProvider(), backend);

    @Test
    public void localWriteKeepsTransformBasesAndOverlaysAndMarksUnknownDocumentsMissing() throws Exception {
        // An empty task, awaited, returns only after the work queued ahead of it has run.
        run(() -> { });
        LocalStore store = client.localStore;
        DocumentState cached = new DocumentState(new DocumentKey("items/a"));
        cached.markFound(new VersionStamp(1), new FieldValues(Map.of("count", 5L)));
        store.documentCache.add(cached);
        // Three writes: an increment on a cached document, a set on an unknown one, and a patch
        // requiring existence on an unknown one.
        List<Mutation> writes = Arrays.asList(
                new PatchChange(cached.key, new FieldValues(), Set.of(), WriteCondition.forExists(true),
                        List.of(new FieldUpdate(FieldPath.fromDotSeparatedPath("count"), new FieldUpdate.Increment(2)))),
                new SetMutation(new DocumentKey("items/b"), new FieldValues(Map.of("name", "b")), WriteCondition.NONE),
                new PatchChange(new DocumentKey("items/c"), new FieldValues(), Set.of(), WriteCondition.forExists(true)));
        WriteResult result = (WriteResult) store.persistence.runTransactionForResult("Locally write mutations",
                new CallbackAdapter(store, new HashSet<>(Arrays.asList(cached.key, new DocumentKey("items/b"), new DocumentKey("items/c"))),
                        writes, new Timestamp(new java.util.Date()), 1));
        // The base mutation keeps the value from before the increment, count 5, while the local
        // result shows 5 + 2 = 7.
        PatchChange base = (PatchChange) store.mutationQueue.allBatches().get(0).baseMutations.get(0);
        assertEquals(Map.of("count", 5L), base.value.mapValue);
        assertEquals(7L, result.changes.get(cached.key).content.mapValue.get("count"));
        assertTrue(store.overlayCache.getOverlay(new DocumentKey("items/b")) instanceof SetMutation);
        // A patch that requires the document to exist, on a key the cache does not hold, gives
        // NO_DOCUMENT.
        assertEquals(DocumentState.NO_DOCUMENT, result.changes.get(new DocumentKey("items/c")).type);
    }

    @Test
    public void pendingWritesWaitForTheNetworkAndAUserChangeCancelsTheirWaiters() throws Exception {
        // With the network off, writes stay pending.
        run(() -> client.networkEnabled = false);
        // With nothing pending, the wait succeeds at once.
        assertTrue(await(client.waitForPendingWrites()).isSuccessful());
        Task<Void> written = write("items/a");
        Task<Void> waiting = client.waitForPendingWrites();
        run(() -> { });
        // Even once the queue is idle, neither task completes while the network is off.
        assertFalse(waiting.isComplete() || written.isComplete());
        assertEquals(1, client.syncEngine.mutationUserCallbacks.get(User.UNAUTHENTICATED).size());
        // After this operation both tasks succeed and the backend holds the written document.
        run(new ClientOperation(client, 2));
        assertTrue(waiting.isSuccessful() && written.isSuccessful());
        assertEquals(Map.of("n", 1L), backend.get("items/a"));

        run(() -> client.networkEnabled = false);
        write("items/b");
        Task<Void> cancelled = client.waitForPendingWrites();
        run(() -> client.eventManager.snapshotListeners.add((value, error) -> got.add("in sync")));
        // Called off the queue; the empty run that follows waits until the user change has been
        // handled.
        client.credentialChanged(new User("bob"));
        run(() -> { });
        // The user change fails the waiter with CANCELLED rather than leaving it open.
        assertEquals(ErrorCode.CANCELLED, ((FirestoreError) cancelled.getException()).code);
        assertEquals(new User("bob"), client.syncEngine.currentUser);
        // The new user's mutation queue holds no batch, which is reported as -1.
        assertEquals(-1, client.localStore.mutationQueue.lastBatchId());
        // The listener is told exactly once.
        assertEquals(Arrays.asList("in sync"), got);
    }

    @Test
    public void streamsLogHeadersCloseOnServerCloseAndRestartOnReachabilityChanges() throws Exception {
        run(() -> { });
        RemoteStore remote = client.syncEngine.remoteStore;
        // Level 1 records the stream's debug lines; the level is put back to 2 after the queue has
        // run.
        Logger.level = 1;
        Headers headers = new Headers();
        headers.put(new HeaderKey("Date", Headers.ASCII_MARSHALLER), "today");
        // The assertion below looks for the exact map text {Date=today}, so this second header
        // must not appear in the logged headers.
        headers.put(new HeaderKey("secret", Headers.ASCII_MARSHALLER), "hidden");
        StreamObserver observer = new StreamObserver(remote.watchStream, client.queue);
        observer.onHeaders(headers);
        // After this close, the watch stream is in Error with a backoff of 1000 ms.
        observer.onClose(new Status(14, "unavailable", null));
        run(() -> { });
        Logger.level = 2;
        assertTrue(ShadowLog.getLogsForTag("Stream").stream().anyMatch(log -> log.msg.contains("{Date=today}")));
        assertEquals(StreamState.Error, remote.watchStream.state);
        assertEquals(1000, remote.watchStream.backoffMs);
        // A task that fails on the queue yields an unsuccessful Task instead of throwing here.
        assertFalse(await(client.queue.enqueue(new DispatchTask(25, new StreamObserver(new Stream("idle"), client.queue),
                new Status(0, null, null)))).isSuccessful());

        // A reachable report leaves the backoff at 1000; losing the network resets it to 0 and
        // keeps the network enabled.
        remote.onlineState.setState(2);
        client.queue.enqueue(new DispatchTask(28, remote, Reachability.REACHABLE));
        run(() -> { });
        assertEquals(1000, remote.watchStream.backoffMs);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        org.robolectric.Shadows.shadowOf(manager).getNetworkCallbacks().iterator().next().onLost(null);
        run(() -> { });
        assertEquals(0, remote.watchStream.backoffMs);
        assertTrue(remote.getNetworkEnabled());
        await(client.terminate());
        // Terminating the client removes its network callback.
        assertTrue(org.robolectric.Shadows.shadowOf(manager).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void localStoreKeepsIndexesBundlesTokensAndListenersAndPersistenceIsCleared() throws Exception {
        run(() -> { });
        await(client.configureFieldIndexes(List.of("by name")));
        assertEquals(List.of("by name"), client.localStore.indexes);
        BundleMetadata bundle = new BundleMetadata("b1", 5, 1, 10);
        p_2 token = new p_2(new byte[] {1});
        run(new DispatchTask(18, client.localStore, bundle));
        run(new DispatchTask(19, client.localStore, token));
        assertSame(bundle, client.localStore.recordCache.get("b1"));
        assertSame(token, client.localStore.mutationQueue.streamToken);

        core.ListenerAdapter listener = (value, error) -> got.add("in sync");
        // These two tasks leave no listener, and it is told "in sync" once, the first entry
        // checked in got below.
        run(new DispatchTask(17, client, listener));
        run(new DispatchTask(16, client, listener));
        assertTrue(client.eventManager.snapshotListeners.isEmpty());
        results.ResultHandler handler = new results.ResultHandler() {
            @Override
            public void onResult(Snapshot snapshot) {
                got.add(snapshot);
            }

            @Override
            public void onResults(ArrayList<?> results) {
                got.add(results);
            }
        };
        Snapshot snapshot = new Snapshot();
        // Run on the test thread, not on the queue, so their results are already in got.
        new DispatchTask(11, new Subscription(handler), snapshot).run();
        new DispatchTask(23, handler, new ArrayList<>(List.of(1))).run();
        assertEquals(Arrays.asList("in sync", snapshot, List.of(1)), got);

        com.google.firebase.firestore.FirebaseFirestore db = new com.google.firebase.firestore.FirebaseFirestore("app", "db");
        db.b = RuntimeEnvironment.getApplication();
        File file = db.b.getDatabasePath("firestore.app.db");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        TaskCompletionSource<Void> cleared = new TaskCompletionSource<>();
        // The database file named after the app and database ids is deleted, and the source
        // completes successfully.
        new DispatchTask(10, db, cleared).run();
        assertTrue(cleared.getTask().isSuccessful());
        assertFalse(file.exists());
    }

    private Task<Void> write(String path) {
        return client.write(List.of(new SetMutation(new DocumentKey(path), new FieldValues(Map.of("n", 1L)), WriteCondition.NONE)));
    }

    @Test
    public void bundlesLoadWithProgressAndNamedQueriesTargetsAndMutedListeners() throws Exception {
        run(() -> { });
        // Each bundle element is its JSON length in bytes followed by the JSON.
        String metadata = element("{\"metadata\":{\"id\":\"b\",\"createTime\":5,\"totalDocuments\":1,\"totalBytes\":109}}");
        String bundle = metadata + element("{\"namedQuery\":{\"name\":\"recent\",\"path\":\"items\",\"limit\":3}}")
                + element("{\"document\":{\"name\":\"items/z\",\"fields\":{\"n\":1}}}");
        firestoreapi.BundleProgressSink sink = new firestoreapi.BundleProgressSink();
        client.loadBundle(new firestorebundle.BundleReader(new java.io.ByteArrayInputStream(bundle.getBytes())), sink);
        assertEquals("1/1 documents, 109/109 bytes (done)", await(sink.getTask()).getResult().toString());
        // Progress is reported at the start, after the one document and when done.
        assertEquals("[0/1 documents, 0/109 bytes (running), 1/1 documents, 109/109 bytes (running), 1/1 documents, 109/109 bytes (done)]",
                sink.progress.toString());
        assertEquals(3L, ((CoreQuery) await(client.getNamedQuery("recent")).getResult()).limit);
        assertNull(await(client.getNamedQuery("other")).getResult());
        firestoreapi.BundleProgressSink again = new firestoreapi.BundleProgressSink();
        client.loadBundle(new firestorebundle.BundleReader(new java.io.ByteArrayInputStream(bundle.getBytes())), again);
        await(again.getTask());
        // Loading the same bundle again reports only once.
        assertEquals(1, again.progress.size());
        boolean[] closed = {false};
        firestoreapi.BundleProgressSink bad = new firestoreapi.BundleProgressSink();
        // A bundle whose first element is a document fails with INVALID_ARGUMENT; the reader is
        // closed even then.
        client.loadBundle(new firestorebundle.BundleReader(new java.io.ByteArrayInputStream(element("{\"document\":{\"name\":\"x/y\"}}").getBytes()) {
            @Override
            public void close() {
                closed[0] = true;
            }
        }), bad);
        assertEquals(ErrorCode.INVALID_ARGUMENT, ((FirestoreError) await(bad.getTask()).getException()).code);
        assertTrue(closed[0]);

        firestorecore.QueryTarget target = new firestorecore.QueryTarget("items", null, List.of(), List.of(), -1, null, null);
        // The same target allocated twice gets a new id each time: 2, then 4.
        assertEquals(Arrays.asList(2, 4), Arrays.asList(client.localStore.allocateTarget(target).targetId,
                client.localStore.allocateTarget(target).targetId));
        assertEquals(firestorelocal.ListenType.LISTEN, client.localStore.targetCache.targets.get(4).purpose);

        AsyncEventListener listener = new AsyncEventListener(Runnable::run, (value, error) -> got.add(value));
        listener.onEvent("first", null);
        // Once muted, the listener drops later events, so only "first" reaches got.
        listener.mute();
        listener.onEvent("second", null);
        assertEquals(Arrays.asList("first"), got);
    }

    private static String element(String json) {
        return json.getBytes().length + json;
    }

    /**
     * Runs work on the client's queue and fails the test with the task's exception if it did not
     * succeed.
     */
    private void run(Runnable work) throws InterruptedException {
        Task<Void> task = await(client.queue.enqueue(work));
        if (!task.isSuccessful()) {
            throw new AssertionError(task.getException());
        }
    }
}
