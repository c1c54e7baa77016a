package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's event database: tracked events, debug-mode events and record-log entries, each row
 * with the columns of DebugEvent.
 */
public final class EventDbHelper extends SQLiteOpenHelper {
    /**
     * All three tables share these columns, so any row reads back with DebugEvent.read.
     */
    static final String COLUMNS = "(eventData TEXT, eventId TEXT, state INTEGER, tms INTEGER, ts INTEGER,"
            + " trackEventName TEXT, importanceLevel INTEGER)";

    public EventDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade run this again. Existing tables and their rows are kept,
        // and only missing tables are created.
        db.execSQL("CREATE TABLE IF NOT EXISTS se_track_event " + COLUMNS);
        db.execSQL("CREATE TABLE IF NOT EXISTS se_debug_track_event " + COLUMNS);
        db.execSQL("CREATE TABLE IF NOT EXISTS se_record_log " + COLUMNS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only adds missing tables. Existing tables keep their old columns.
        onCreate(db);
    }
}
