package Z6;

import android.content.Context;

import app.dispatch.FirestoreTaskRunnable;
import app.tasks.DispatchTask;

import callbacks.TaskRunnable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;

import database.TransactionHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import V6.FirestoreResultReply;

/**
 * The database plugin: one database instance per app and database URL, made on first use. Its
 * Pigeon calls arrive on FirebaseFirestoreHostApi channels and run on the shared thread pool.
 */
public final class FirestorePlugin implements FlutterPlugin, FlutterFirebasePlugin {
    /**
     * Every channel name is this prefix plus a call name; attaching and detaching must build the
     * same names.
     */
    static final String API = "dev.flutter.pigeon.cloud_firestore_platform_interface.FirebaseFirestoreHostApi.";
    /** The calls run by a DispatchRunnable, at the index of its kind. */
    static final String[] RUNNABLE_CALLS = {"enableNetwork", "setLoggingEnabled", null, "disableNetwork", "waitForPendingWrites", "terminate"};
    /**
     * Runs as a DispatchTask with operation 1; its second argument arrives as a number and is
     * passed on as an int.
     */
    static final String INDEX_CALL = "persistenceCacheIndexManagerRequest";
    /**
     * Its arguments are parsed by aggregateArguments before the handler gets them.
     */
    static final String AGGREGATE_CALL = "aggregateQuery";
    /** The calls run by a FirestoreTaskRunnable, at the index of its kind less 15. */
    static final String[] TASK_CALLS = {"setIndexConfiguration", "documentReferenceDelete", "documentReferenceSet",
            "documentReferenceGet", "writeBatchCommit", "documentReferenceUpdate"};
    static final String TRANSACTION_GET_CALL = "transactionGet";
    static final String TRANSACTION_CREATE_CALL = "transactionCreate";

    /** Each instance in use and its key (app name and database URL); lock it to use it. */
    public static final Map<FirebaseFirestore, String> firestoreInstances = new HashMap<>();
    /** The transactions Dart has running, by id. */
    public final Map<String, Object> handlers = new HashMap<>();
    /** The application context the engine hands on attaching; new instances get it. */
    static volatile Context context;

    public static FirebaseFirestore getFirestore(DatabaseContext app) {
        // e.g. app "a" with no URL keys as "a|null"; the bar keeps the app's name and the URL
        // apart.
        String key = app.appName + "|" + app.databaseURL;
        synchronized (firestoreInstances) {
            // Searched by value, since the map is keyed by instance; holding the lock makes the
            // search and the insert one step, so a key never gets two instances.
            for (Map.Entry<FirebaseFirestore, String> entry : firestoreInstances.entrySet()) {
                if (entry.getValue().equals(key)) {
                    return entry.getKey();
                }
            }
            FirebaseFirestore firestore = new FirebaseFirestore(app.appName, app.databaseURL);
            // The context set on attaching; an instance made before attaching gets null.
            firestore.b = context;
            firestoreInstances.put(firestore, key);
            return firestore;
        }
    }

    /** Forgets every instance. */
    public void resetState() {
        synchronized (firestoreInstances) {
            // Only forgets the instances; nothing here terminates them.
            firestoreInstances.clear();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // Set before any handler is registered, so an instance made from a call already gets the
        // context.
        context = binding.getApplicationContext();
        for (int kind = 0; kind < RUNNABLE_CALLS.length; kind++) {
            // Kind 2 has no channel; it is the work queued by didReinitializeFirebaseCore.
            if (RUNNABLE_CALLS[kind] == null) {
                continue;
            }
            // Copied for the lambda, since the loop variable is not effectively final.
            int call = kind;
            messenger.setMessageHandler(API + RUNNABLE_CALLS[kind], (message, reply) -> {
                Object first = ((List<?>) message).get(0);
                // setLoggingEnabled (kind 1) passes its first argument as sent; every other call
                // parses it as the app.
                cachedThreadPool.execute(new DispatchRunnable(call, call == 1 ? first : app(first), new FirestoreResultReply(new ArrayList<>(), reply::reply, call)));
            });
        }
        messenger.setMessageHandler(API + INDEX_CALL, (message, reply) -> {
            List<?> args = (List<?>) message;
            cachedThreadPool.execute(new DispatchTask(app(args.get(0)), ((Number) args.get(1)).intValue(), 1, new FirestoreResultReply(new ArrayList<>(), reply::reply, 1)));
        });
        // Kinds 15 to 20 line up with TASK_CALLS at the kind less 15.
        for (int kind = 15; kind < 15 + TASK_CALLS.length; kind++) {
            int call = kind;
            messenger.setMessageHandler(API + TASK_CALLS[kind - 15], (message, reply) -> {
                List<?> args = (List<?>) message;
                // Kind 15 passes its argument as sent, 19 the parsed batch writes, the rest a
                // parsed document request.
                Object value = call == 15 ? args.get(1) : call == 19 ? writes((List<?>) args.get(1)) : request((Map<?, ?>) args.get(1));
                FirestoreResultReply answer = new FirestoreResultReply(new ArrayList<>(), reply::reply, call);
                // Kind 18 uses the constructor taking the value before the app; the rest take the
                // app first.
                cachedThreadPool.execute(call == 18 ? new FirestoreTaskRunnable(value, app(args.get(0)), answer, call)
                        : new FirestoreTaskRunnable(app(args.get(0)), value, answer, call));
            });
        }
        messenger.setMessageHandler(API + TRANSACTION_GET_CALL, (message, reply) -> {
            List<?> args = (List<?>) message;
            // The constructor takes the message's third element before its second.
            cachedThreadPool.execute(new TaskRunnable(this, app(args.get(0)), args.get(2), args.get(1),
                    new FirestoreResultReply(new ArrayList<>(), reply::reply, 1), 1));
        });
        messenger.setMessageHandler(API + TRANSACTION_CREATE_CALL, (message, reply) -> {
            // The id is the map's size at creation: "0", then "1", and so on.
            String id = String.valueOf(handlers.size());
            handlers.put(id, new TransactionHandler());
            // Replies at once with the id; nothing runs on the pool.
            new FirestoreResultReply(new ArrayList<>(), reply::reply, 1).success(id);
        });
        AggregateCallbackHandler aggregates = new AggregateCallbackHandler(this);
        messenger.setMessageHandler(API + AGGREGATE_CALL, (message, reply) -> {
            // Parsing runs on the message thread, so a malformed message becomes an error reply
            // instead of an uncaught exception.
            try {
                aggregates.j(aggregateArguments((List<?>) message), reply::reply);
            } catch (RuntimeException e) {
                new FirestoreResultReply(new ArrayList<>(), reply::reply, 16).error(e);
            }
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // Must clear every channel set in onAttachedToEngine; a channel left set keeps its
        // handler.
        for (String call : RUNNABLE_CALLS) {
            if (call != null) {
                messenger.setMessageHandler(API + call, null);
            }
        }
        messenger.setMessageHandler(API + INDEX_CALL, null);
        messenger.setMessageHandler(API + AGGREGATE_CALL, null);
        for (String call : TASK_CALLS) {
            messenger.setMessageHandler(API + call, null);
        }
        messenger.setMessageHandler(API + TRANSACTION_GET_CALL, null);
        messenger.setMessageHandler(API + TRANSACTION_CREATE_CALL, null);
    }

    /** Terminates every instance, then forgets them. */
    @Override
    public Task<Void> didReinitializeFirebaseCore() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        // Kind 2 is the reinitialize work; the returned task completes when done is set.
        cachedThreadPool.execute(new DispatchRunnable(2, this, done));
        return done.getTask();
    }

    /**
     * A document request of a Pigeon message: {"path", "data", "option": {"merge", "mergeFields"}, "source",
     * "serverTimestampBehavior"}.
     */
    @SuppressWarnings("unchecked")
    static DocumentReferenceRequest request(Map<?, ?> message) {
        // A missing key leaves its field null; a value of the wrong type throws
        // ClassCastException.
        DocumentReferenceRequest request = new DocumentReferenceRequest();
        request.path = (String) message.get("path");
        request.data = (Map<Object, Object>) message.get("data");
        request.option = option((Map<?, ?>) message.get("option"));
        request.source = message.get("source");
        request.serverTimestampBehavior = message.get("serverTimestampBehavior");
        return request;
    }

    /** The writes of a batch: each {"type" (2 update, 3 set, 4 delete), "path", "data", "option"}. */
    @SuppressWarnings("unchecked")
    static List<WriteEntry> writes(List<?> message) {
        List<WriteEntry> writes = new ArrayList<>();
        for (Object item : message) {
            Map<?, ?> write = (Map<?, ?>) item;
            WriteEntry entry = new WriteEntry();
            // A missing type throws NullPointerException when unboxed.
            entry.type = ((Number) write.get("type")).intValue();
            entry.path = (String) write.get("path");
            entry.data = (Map<Object, Object>) write.get("data");
            entry.option = option((Map<?, ?>) write.get("option"));
            writes.add(entry);
        }
        return writes;
    }

    @SuppressWarnings("unchecked")
    private static DocumentReferenceRequest.Option option(Map<?, ?> message) {
        // No option means a plain set, so callers get null.
        if (message == null) {
            return null;
        }
        DocumentReferenceRequest.Option option = new DocumentReferenceRequest.Option();
        option.merge = (Boolean) message.get("merge");
        option.mergeFields = (List<List<String>>) message.get("mergeFields");
        return option;
    }

    /** The app of a Pigeon message: {"appName": ..., "databaseURL": ...}. */
    static DatabaseContext app(Object message) {
        Map<?, ?> app = (Map<?, ?>) message;
        // Missing keys become null and still form a key.
        return new DatabaseContext((String) app.get("appName"), (String) app.get("databaseURL"));
    }

    /**
     * The arguments of an aggregate query: app, path, parameters {"where": [[field, operator, value]],
     * "limit": n}, source (0 default, 1 server, 2 cache), aggregations [{"type": 1 count / 2 sum /
     * 3 average, "field": path}], collection group.
     */
    static ArrayList<Object> aggregateArguments(List<?> message) {
        // A copy, so the message list itself is left unchanged as slots are replaced.
        ArrayList<Object> args = new ArrayList<>(message);
        Map<?, ?> parameters = (Map<?, ?>) args.get(2);
        Number limit = (Number) parameters.get("limit");
        @SuppressWarnings("unchecked")
        List<List<Object>> where = (List<List<Object>>) parameters.get("where");
        // Slots 0, 2, 3 and 4 become typed values; 1 (path) and 5 (collection group) stay as sent.
        args.set(0, app(args.get(0)));
        // A missing limit stays null, meaning no limit.
        args.set(2, new QueryParameters(where, limit == null ? null : limit.longValue()));
        // The source keeps Pigeon's 0 to 2 numbering here.
        args.set(3, ((Number) args.get(3)).intValue());
        List<Aggregation> aggregations = new ArrayList<>();
        for (Object aggregation : (List<?>) args.get(4)) {
            Map<?, ?> fields = (Map<?, ?>) aggregation;
            aggregations.add(new Aggregation(((Number) fields.get("type")).intValue(), (String) fields.get("field")));
        }
        args.set(4, aggregations);
        return args;
    }
}
