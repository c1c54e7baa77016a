package Q3;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;

import firestoreapi.ErrorCode;
import firestoreapi.FirestoreError;
import firestoreapi.Query;
import firestorecore.FirestoreClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An aggregate query: aggregates over the documents of a query, run on the database client's queue.
 * Source: 1 default, 2 server, 3 cache; only the cache answers while the client's network is off.
 */
public final class AggregateQuery {
    public final Query query;
    public final List<AggregateField> fields;

    public AggregateQuery(Query query, List<AggregateField> fields) {
        this.query = query;
        this.fields = fields;
    }

    /** Each aggregate's value under its key. */
    public Task<Map<String, Object>> get(int source) {
        FirebaseFirestore firestore = query.firestore;
        FirestoreClient client;
        // The client is made on first use under the instance's lock, so two callers never make
        // two; termination is checked before anything is queued.
        synchronized (firestore.k) {
            firestore.k.ensureClient();
            client = firestore.k.client;
            client.verifyNotTerminated();
        }
        TaskCompletionSource<Map<String, Object>> result = new TaskCompletionSource<>();
        client.queue.enqueue(() -> {
            // Only source 3 (cache) answers while the network is off; default and server fail with
            // UNAVAILABLE.
            if (source != 3 && !client.networkEnabled) {
                result.setException(new FirestoreError("Failed to get the aggregate from the server: the client is offline", ErrorCode.UNAVAILABLE, null));
                return;
            }
            List<Map<String, Object>> documents = query.documents();
            // Keys come from key(), so two aggregates with the same operator and field share one
            // entry.
            Map<String, Object> values = new HashMap<>();
            for (AggregateField field : fields) {
                values.put(field.key(), field.compute(documents));
            }
            result.setResult(values);
        });
        return result.getTask();
    }
}
