package roomdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.work.RunnableDispatcher;
import arch.ObserverMap;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Room's invalidation tracker: triggers mark a table's row in room_table_modification_log when the
 * table changes; a refresh (RunnableDispatcher kind 23) reads and resets the marks and tells the
 * observers of those tables.
 */
public class TableChangeTracker {
    public final RoomDatabaseCore database;
    final String[] tableNames;
    /**
     * Set when a refresh is scheduled; the refresh must clear it, or no later refresh is ever
     * scheduled.
     */
    public final AtomicBoolean pendingRefresh = new AtomicBoolean();
    public final ObserverMap observerMap = new ObserverMap();
    /**
     * Non-null only after setup has run, and so serves as the initialized mark.
     */
    public SQLiteStatement cleanupStatement;

    public TableChangeTracker(RoomDatabaseCore database, String... tableNames) {
        this.database = database;
        this.tableNames = tableNames;
    }

    /** Creates the log and the triggers on first use; false when the database cannot be opened. */
    public synchronized boolean ensureInitialized() {
        // Once set up, repeated calls do nothing.
        if (cleanupStatement != null) {
            return true;
        }
        SQLiteDatabase db = (SQLiteDatabase) database.openHelper.getWritableDatabase().database;
        if (!db.isOpen()) {
            return false;
        }
        // TEMP table and triggers live only on this connection and are gone when it closes.
        db.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
        for (int id = 0; id < tableNames.length; id++) {
            // OR IGNORE keeps an existing row, and its mark, when the row is already there.
            db.execSQL("INSERT OR IGNORE INTO room_table_modification_log VALUES(?, 0)", new Object[] {id});
            // One trigger per table and kind of change; the body sets the mark only while it is 0,
            // so repeated changes leave a set mark alone.
            for (String operation : new String[] {"UPDATE", "DELETE", "INSERT"}) {
                // Trigger bodies cannot take bound values; the id is the table's own index.
                db.execSQL("CREATE TEMP TRIGGER IF NOT EXISTS `room_table_modification_trigger_" + tableNames[id] + "_" + operation
                        + "` AFTER " + operation + " ON `" + tableNames[id] + "` BEGIN UPDATE room_table_modification_log SET invalidated = 1 WHERE table_id = "
                        + id + " AND invalidated = 0; END");
            }
        }
        // Compiled once and kept for reuse; it clears every set mark in one statement.
        cleanupStatement = db.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
        return true;
    }

    public void addObserver(Consumer<Set<String>> observer, String... tables) {
        int[] ids = new int[tables.length];
        for (int i = 0; i < tables.length; i++) {
            // An id is the name's position in tableNames; a name not tracked gets -1, which no
            // trigger ever marks.
            ids[i] = java.util.Arrays.asList(tableNames).indexOf(tables[i]);
        }
        // ObserverMap is guarded by its own monitor; every other user must lock it as well.
        synchronized (observerMap) {
            observerMap.put(observer, new ObserverEntry(ids, tables, observer));
        }
    }

    /** Schedules one refresh on executor unless one is pending. */
    public void refreshVersionsAsync(Executor executor) {
        // Only the caller that flips false to true schedules; others return while a refresh is
        // pending.
        if (pendingRefresh.compareAndSet(false, true)) {
            executor.execute(new RunnableDispatcher(this, 23));
        }
    }
}
