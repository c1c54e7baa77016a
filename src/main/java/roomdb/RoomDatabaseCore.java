package roomdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import query.SimpleQuery;
import sqlite.SqliteDatabaseWrapper;

/** A Room database: its open helper, the lock held against closing it, and queries. */
public class RoomDatabaseCore {
    /** Opens the database through the SQLite helper. */
    public static final class OpenHelper {
        final SQLiteOpenHelper helper;

        OpenHelper(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        public SqliteDatabaseWrapper getWritableDatabase() {
            // A new wrapper on each call; SQLiteOpenHelper itself opens the database once and
            // reuses it.
            return new SqliteDatabaseWrapper(helper.getWritableDatabase());
        }
    }

    /**
     * Reentrant, so a thread already holding it can take it again in nested calls.
     */
    public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
    public final OpenHelper openHelper;
    public final boolean writeAheadLoggingEnabled;

    public RoomDatabaseCore(SQLiteOpenHelper helper, boolean writeAheadLoggingEnabled) {
        this.openHelper = new OpenHelper(helper);
        this.writeAheadLoggingEnabled = writeAheadLoggingEnabled;
    }

    public Cursor query(SimpleQuery query) {
        // Raw SQL with no bound arguments; the query's sql must be complete as it stands.
        return ((SQLiteDatabase) openHelper.getWritableDatabase().database).rawQuery(query.sql, null);
    }
}
