package firestorecore;

import android.content.Context;

import app.dispatch.DispatchTask;
import app.dispatch.FirestoreTaskRunnable;

import auth.User;

import callbacks.CallbackAdapter;
import callbacks.TaskRunnable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import concurrent.TaskQueue;

import firestoreapi.BundleProgressSink;
import firestorebundle.BundleReader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import local.LocalStore;
import local.Persistence;
import local.StartTask;
import mutation.Mutation;
import network.ConnectivityMonitor;
import options.MetadataProvider;
import remote.RemoteStore;

/**
 * The database client: its operations run on its worker queue. Keeps whether the network is on,
 * whether indexes are made automatically, the indexes made, and whether it was terminated. Its first
 * queued task waits for the first user, then builds the local store, sync engine and remote store; a
 * later change of user is handed to the queue.
 */
public final class FirestoreClient {
    public final TaskQueue queue = new TaskQueue();
    /**
     * Read when the stores start. When false, the remote store is built but its streams are not
     * started.
     */
    public volatile boolean networkEnabled = true;
    public volatile boolean indexAutoCreation;
    /**
     * The local store receives this same list, not a copy.
     */
    public final List<Object> indexes = new CopyOnWriteArrayList<>();
    /** The database's documents (data by path), which the remote store writes to. */
    public final Map<String, Map<String, Object>> backend;
    public volatile SyncEngine syncEngine;
    public volatile LocalStore localStore;
    public volatile EventManager eventManager;
    private final CallbackAdapter credentialListener;
    /**
     * Set only on the queue by terminate(). Because it is volatile, checks on other threads see
     * the change.
     */
    private volatile boolean terminated;

    /** A client with no context: it queues work, but cannot start its stores. */
    public FirestoreClient() {
        this(null, new FirebaseFirestoreSettings(), new MetadataProvider(), new ConcurrentSkipListMap<>());
    }

    public FirestoreClient(Context context, FirebaseFirestoreSettings settings, MetadataProvider metadata,
                           Map<String, Map<String, Object>> backend) {
        this.backend = backend;
        // Completed with the first user. The first queued task waits on it before it builds the
        // stores.
        TaskCompletionSource<User> firstUser = new TaskCompletionSource<>();
        credentialListener = new CallbackAdapter(this, new AtomicBoolean(), firstUser, queue, 0);
        // This is the queue's first task, since the constructor enqueues it before any operation
        // can be called.
        queue.enqueue(new TaskRunnable(this, firstUser, context, settings, metadata, 0));
        // Gives the first user at once, so starting does not wait for sign-in. Later calls are
        // handed to the queue as user changes.
        credentialChanged(User.UNAUTHENTICATED);
    }

    /** The signed-in user changed (the first call gives the user the client starts with). */
    public void credentialChanged(User user) {
        credentialListener.fulfillOnce(user);
    }

    /** Builds the stores for the first user; runs on the queue. */
    public void onResult(Context context, User user, FirebaseFirestoreSettings settings, MetadataProvider metadata) {
        // The two start transactions run in this order: the index manager first, then the mutation
        // queue.
        Persistence persistence = new Persistence();
        LocalStore store = new LocalStore(persistence, user, indexes);
        persistence.runTransaction("Start IndexManager", new StartTask(store, 0));
        persistence.runTransaction("Start MutationQueue", new StartTask(store, 1));
        EventManager events = new EventManager();
        SyncEngine engine = new SyncEngine(store, events, user);
        // The engine and the remote store refer to each other, so the remote store is attached
        // after the engine exists.
        engine.remoteStore = new RemoteStore(this, engine, new ConnectivityMonitor(context));
        if (networkEnabled) {
            engine.remoteStore.startStreams();
        }
        // Published last. A thread that sees syncEngine as non-null also sees localStore and
        // eventManager set.
        localStore = store;
        eventManager = events;
        syncEngine = engine;
    }

    /**
     * This check runs on the caller's thread. An operation called before terminate() has run on
     * the queue is still accepted.
     */
    public void verifyNotTerminated() {
        if (terminated) {
            throw new IllegalStateException("The client has already been terminated");
        }
    }

    /** Turns the automatic creation of indexes on or off. */
    public void setEnabled(boolean enabled) {
        indexAutoCreation = enabled;
    }

    /** Writes the batch locally, then sends it; completes once the database applied it. */
    public Task<Void> write(List<Mutation> mutations) {
        verifyNotTerminated();
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        queue.enqueue(new FirestoreTaskRunnable(this, mutations, done, 7));
        return done.getTask();
    }

    /** The query a loaded bundle saved under the name, or null. */
    public Task<Object> getNamedQuery(String name) {
        verifyNotTerminated();
        TaskCompletionSource<Object> found = new TaskCompletionSource<>();
        queue.enqueue(new FirestoreTaskRunnable(this, name, found, 8));
        return found.getTask();
    }

    /** Loads a bundle's documents and named queries; the sink hears the progress. */
    public void loadBundle(BundleReader reader, BundleProgressSink sink) {
        verifyNotTerminated();
        queue.enqueue(new FirestoreTaskRunnable(this, reader, sink, 9));
    }

    /** Completes once every write made so far is confirmed by the database. */
    public Task<Void> waitForPendingWrites() {
        verifyNotTerminated();
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        queue.enqueue(new DispatchTask(13, this, done));
        return done.getTask();
    }

    /** Replaces the configured field indexes. */
    public Task<Void> configureFieldIndexes(List<Object> fieldIndexes) {
        verifyNotTerminated();
        // Copied, so later changes to the caller's list do not reach the queued task.
        return queue.enqueue(new DispatchTask(15, this, new java.util.ArrayList<>(fieldIndexes)));
    }

    /** Stops the client once what is queued has run; later operations fail. */
    public Task<Void> terminate() {
        // Queued like any operation, so work queued before it still runs first.
        return queue.enqueue(() -> {
            terminated = true;
            // null when onResult has not run.
            if (syncEngine != null) {
                syncEngine.remoteStore.shutdown();
            }
        });
    }
}
