package Z6;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/** The database plugin: one database instance per app and database URL, made on first use. */
public final class TransactionManager {
    /** Each instance in use and its key (app name and database URL); lock it to use it. */
    public static final Map<FirebaseFirestore, String> firestoreInstances = new HashMap<>();

    public static FirebaseFirestore getFirestore(DatabaseContext app) {
        String key = app.appName + "|" + app.databaseURL;
        synchronized (firestoreInstances) {
            for (Map.Entry<FirebaseFirestore, String> entry : firestoreInstances.entrySet()) {
                if (entry.getValue().equals(key)) {
                    return entry.getKey();
                }
            }
            FirebaseFirestore firestore = new FirebaseFirestore(app.appName, app.databaseURL);
            firestoreInstances.put(firestore, key);
            return firestore;
        }
    }

    /** Forgets every instance. */
    public void resetState() {
        synchronized (firestoreInstances) {
            firestoreInstances.clear();
        }
    }
}
