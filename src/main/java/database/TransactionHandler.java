package database;

import com.google.android.gms.tasks.Tasks;

import firestoreapi.DocumentReference;
import firestoreapi.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/** A transaction of the database plugin: reads documents from the database and keeps the keys read. */
public final class TransactionHandler {
    public final List<Object> reads = new ArrayList<>();

    public DocumentSnapshot get(DocumentReference reference) throws ExecutionException, InterruptedException {
        // Blocks until the read ends. Tasks.await throws if called on the main thread.
        DocumentSnapshot snapshot = Tasks.await(reference.get(2));
        // The key is recorded only after a successful read, because a failed get throws first.
        reads.add(reference.key);
        return snapshot;
    }
}
