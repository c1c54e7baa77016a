package app.model;

import firestorecore.FirestoreClient;

/** Makes the database client on first use and keeps it; callers hold this object's lock while they use the client. */
public final class IndexLock {
    public FirestoreClient client;

    public void ensureClient() {
        if (client == null) {
            client = new FirestoreClient();
        }
    }
}
