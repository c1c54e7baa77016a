// Stand-in for the Firebase Firestore client (com.google.firebase.firestore.FirebaseFirestore): keeps
// the app and database it is made for, the documents it is handed (what the database holds), its settings
// and the holders it is handed (client provider k, index manager m), hands terminate and wait-for-writes
// to the client, and prints each call.
package com.google.firebase.firestore;

import app.handlers.TcpResponse;
import app.model.IndexLock;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class FirebaseFirestore {
    public final String appName;
    public final String databaseURL;
    /** The documents the database holds: data by path ("collection/id", nested "a/b/c/d"), in path order. */
    public final Map<String, Map<String, Object>> documents = new ConcurrentSkipListMap<>();
    /** The settings. */
    public FirebaseFirestoreSettings j = new FirebaseFirestoreSettings();
    /** Makes and keeps the database client. */
    public final IndexLock k = new IndexLock();
    /** The persistent cache index manager's holder, once made. */
    public TcpResponse m;

    public FirebaseFirestore(String appName, String databaseURL) {
        this.appName = appName;
        this.databaseURL = databaseURL;
    }

    /** Terminates the instance. */
    public Task<Void> j() {
        System.out.println("FirebaseFirestore " + appName + "|" + databaseURL + " terminate");
        synchronized (k) {
            k.ensureClient();
            return k.client.terminate();
        }
    }

    /** Waits for the writes queued so far. */
    public Task<Void> l() {
        System.out.println("FirebaseFirestore " + appName + "|" + databaseURL + " waitForPendingWrites");
        synchronized (k) {
            k.ensureClient();
            k.client.verifyNotTerminated();
            return k.client.queue.enqueue(() -> { });
        }
    }
}
