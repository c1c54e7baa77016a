package database;

import firestorecore.FirestoreClient;

/**
 * An operation of the database client, run on its queue: 1 turns the network off, 2 on (the streams
 * start and the writes waiting are sent), 3 deletes every index.
 */
public final class ClientOperation implements Runnable {
    public final FirestoreClient client;
    public final int kind;

    public ClientOperation(FirestoreClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 or 2 clears the indexes, not only 3.
        switch (kind) {
            case 1:
                client.networkEnabled = false;
                break;
            case 2:
                // Starting the streams is what sends the writes that are waiting.
                client.syncEngine.remoteStore.startStreams();
                break;
            default:
                client.indexes.clear();
        }
    }
}
