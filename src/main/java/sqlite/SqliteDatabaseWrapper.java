package sqlite;

import android.database.sqlite.SQLiteDatabase;

/** An open SQLite database (database) and its transactions. */
public final class SqliteDatabaseWrapper {
    public final Object database;

    public SqliteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Non-exclusive, so other connections can still read during the transaction when write-ahead
     * logging is on.
     */
    public void beginTransaction() {
        ((SQLiteDatabase) database).beginTransactionNonExclusive();
    }

    public void setTransactionSuccessful() {
        ((SQLiteDatabase) database).setTransactionSuccessful();
    }

    /**
     * Commits only if setTransactionSuccessful was called after the begin; otherwise it rolls
     * back.
     */
    public void endTransaction() {
        ((SQLiteDatabase) database).endTransaction();
    }
}
