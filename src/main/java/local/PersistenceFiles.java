package local;

import android.content.Context;

import java.io.File;

import firestoreapi.ErrorCode;
import firestoreapi.FirestoreError;

/** The files a database's local cache is kept in on the device. */
public final class PersistenceFiles {
    private PersistenceFiles() {
    }

    /** Deletes the cache files of one database (its id) under one persistence key. */
    public static void delete(Context context, String databaseId, String persistenceKey) throws FirestoreError {
        // Example: key "k" and id "db" give firestore.k.db in the app's database folder.
        File database = context.getDatabasePath("firestore." + persistenceKey + "." + databaseId);
        // The database file and its SQLite side files: rollback journal, write-ahead log and its
        // shared-memory index.
        for (String suffix : new String[] {"", "-journal", "-wal", "-shm"}) {
            File file = new File(database.getPath() + suffix);
            // A missing file is not an error. A file that exists but cannot be deleted stops the
            // loop, leaving later suffixes in place.
            if (file.exists() && !file.delete()) {
                throw new FirestoreError("Failed to clear persistence: could not delete " + file, ErrorCode.UNKNOWN);
            }
        }
    }
}
