// Stand-in for the Firebase Firestore client (com.google.firebase.firestore.FirebaseFirestore): keeps
// the app and database it is made for, the context it is handed (b), the documents it is handed (what the
// database holds), its settings and the holders it is handed (client provider k, index manager m), makes
// its database client with them, hands terminate, wait-for-writes and index configuration to the client,
// reads user data (h), checks a reference is its own (k), and prints each call. The documents stay with
// the app and database, so that a later instance for them finds what an earlier one wrote.
package com.google.firebase.firestore;

import android.content.Context;

import app.handlers.TcpResponse;
import app.model.IndexLock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import firestoreapi.DocumentReference;
import firestorecore.FirestoreClient;
import model.DocumentKey;
import options.MetadataProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseFirestore {
    public final String appName;
    public final String databaseURL;
    /** The application context; the database id and the persistence key (the app's name) of the local cache files. */
    public Context b;
    public final String c;
    public final String d;
    /** The documents each database holds, by app name and database URL. */
    static final Map<String, Map<String, Map<String, Object>>> databases = new ConcurrentHashMap<>();
    /** The documents the database holds: data by path ("collection/id", nested "a/b/c/d"), in path order. */
    public final Map<String, Map<String, Object>> documents;
    /** The settings. */
    public FirebaseFirestoreSettings j = new FirebaseFirestoreSettings();
    /** Makes and keeps the database client. */
    public final IndexLock k = new IndexLock();
    /** Reads the data of writes. */
    public final UserDataReader h = new UserDataReader();
    /** The persistent cache index manager's holder, once made. */
    public TcpResponse m;

    public FirebaseFirestore(String appName, String databaseURL) {
        this.appName = appName;
        this.databaseURL = databaseURL;
        this.c = databaseURL;
        this.d = appName;
        // Documents stay in memory, shared per app and database URL, not on the Firestore backend.
        documents = databases.computeIfAbsent(appName + "|" + databaseURL, key -> new ConcurrentSkipListMap<>());
        k.factory = () -> new FirestoreClient(b, j, new MetadataProvider(), documents);
    }

    /** The document at the path. */
    public DocumentReference d(String path) {
        return new DocumentReference(this, new DocumentKey(path));
    }

    /** Fails when the reference is of another instance. */
    public void k(DocumentReference reference) {
        if (reference.firestore != this) {
            throw new IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.");
        }
    }

    /** Configures the indexes of a JSON index configuration ({"indexes": [...]}); each index is kept as its JSON text. */
    public Task<Void> i(String json) {
        // Like the other calls here, this prints to standard output, which the Firestore SDK does
        // not do.
        System.out.println("FirebaseFirestore " + appName + "|" + databaseURL + " setIndexConfiguration");
        List<Object> indexes = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("indexes");
            for (int index = 0; array != null && index < array.length(); index++) {
                // Kept as raw JSON text; the SDK parses each index into fields.
                indexes.add(array.getJSONObject(index).toString());
            }
        } catch (JSONException e) {
            return Tasks.forException(new IllegalArgumentException("Failed to parse index configuration", e));
        }
        synchronized (k) {
            k.ensureClient();
            return k.client.configureFieldIndexes(indexes);
        }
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
            return k.client.waitForPendingWrites();
        }
    }
}
