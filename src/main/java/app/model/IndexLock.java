package app.model;

import firestorecore.FirestoreClient;

import java.util.function.Supplier;

/** Makes the database client on first use and keeps it; callers hold this object's lock while they use the client. */
public final class IndexLock {
    public FirestoreClient client;
    /** Makes the client (the database instance hands its own maker). */
    public Supplier<FirestoreClient> factory = FirestoreClient::new;

    /**
     * This method does not lock. Call it while holding this object's lock, or two threads may each
     * make a client.
     */
    public void ensureClient() {
        if (client == null) {
            client = factory.get();
        }
    }
}
