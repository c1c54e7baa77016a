// Stand-in for the Firebase Firestore client's settings: keeps the cache settings and the
// persistence flag it is handed.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    /** The local cache settings; null when only the persistence flag was set. */
    public Object cacheSettings;
    public boolean persistenceEnabled = true;
}
