package app.handlers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import db.DebugEvent;
import db.EventDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A holder whose role is chosen by kind: a reply (value, e.g. a TCP response or the Dart reply
 * of an init call, kind 29), a map of values (kind 18), or, as g_2.u, the manager of the event
 * database whose helper is value.
 */
public final class TcpResponse {
    public final int kind;
    public Object value;
    public HashMap values;
    public Object payload;

    /**
     * flag is not stored.
     */
    public TcpResponse(int kind, boolean flag) {
        this.kind = kind;
    }

    public TcpResponse(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Callers must check that value is set first. It must be an EventDbHelper.
     */
    SQLiteDatabase database() {
        return ((EventDbHelper) value).getWritableDatabase();
    }

    /** Stores a new event row. */
    public synchronized void insert(DebugEvent event) {
        insert("se_track_event", event);
    }

    /** Stores a new debug-mode event row. */
    public synchronized void insertDebugEvent(DebugEvent event) {
        insert("se_debug_track_event", event);
    }

    /** Stores a new record-log entry. */
    public synchronized void insertRecordLog(DebugEvent event) {
        insert("se_record_log", event);
    }

    void insert(String table, DebugEvent event) {
        // Without a database helper, the event is dropped without an error.
        if (value == null) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put("eventData", event.eventData);
        row.put("eventId", event.eventId);
        row.put("state", event.state);
        row.put("tms", event.tms);
        row.put("ts", event.ts);
        row.put("trackEventName", event.trackEventName);
        row.put("importanceLevel", event.importanceLevel);
        // A failed insert returns -1 instead of throwing.
        database().insert(table, null, row);
    }

    /** Every stored event that is not being sent. */
    public synchronized List<DebugEvent> drainAll() {
        // Includes failed (3) and sent (2) rows as well as pending (0) ones.
        return select("se_track_event", "state != ?", "1");
    }

    /** Failed events become pending again. */
    public synchronized void refresh() {
        if (value == null) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put("state", 0);
        // Only se_track_event is reset. Debug and record-log rows keep state 3.
        database().update("se_track_event", row, "state = ?", new String[] {"3"});
    }

    /** The events waiting to be sent. */
    public synchronized List<DebugEvent> drainPending() {
        // Failed rows are left out until refresh sets them back to 0.
        return select("se_track_event", "state = ?", "0");
    }

    public synchronized void updateAllEventState(List<DebugEvent> events, int state) {
        updateState("se_track_event", events, state);
    }

    public synchronized void updateRecordLogState(List<DebugEvent> events, int state) {
        updateState("se_record_log", events, state);
    }

    public synchronized void updateDebugEventState(List<DebugEvent> events, int state) {
        updateState("se_debug_track_event", events, state);
    }

    /** Debug events waiting to be sent: new ones and failed ones. */
    public synchronized ArrayList<DebugEvent> getTrackEventsByState() {
        return select("se_debug_track_event", "state != ?", "1");
    }

    /** Debug events about to be sent are marked as being sent. */
    public synchronized void markDebugEventsSent(List<DebugEvent> events) {
        updateState("se_debug_track_event", events, 1);
    }

    /** Drops debug events already settled as sent whose delete did not happen. */
    public synchronized void trimDebugEvents() {
        if (value != null) {
            database().delete("se_debug_track_event", "state = ?", new String[] {"2"});
        }
    }

    public synchronized long countEvents(String table) {
        // Gives 0 when no helper is set, the same as an empty table.
        return value == null ? 0 : android.database.DatabaseUtils.queryNumEntries(database(), table);
    }

    /**
     * States used by this class: 0 pending, 1 being sent, 2 sent, 3 failed.
     */
    void updateState(String table, List<DebugEvent> events, int state) {
        if (value == null) {
            return;
        }
        SQLiteDatabase db = database();
        ContentValues row = new ContentValues();
        row.put("state", state);
        for (DebugEvent event : events) {
            // The event in memory takes the new state even if its row no longer exists.
            event.state = state;
            // Rows are matched by eventId, so every row sharing that id is updated.
            db.update(table, row, "eventId = ?", new String[] {event.eventId});
        }
    }

    /**
     * Oldest first by ts. The list is empty, never null, when no helper is set.
     */
    ArrayList<DebugEvent> select(String table, String where, String arg) {
        ArrayList<DebugEvent> events = new ArrayList<>();
        if (value == null) {
            return events;
        }
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = database().query(table, null, where, new String[] {arg}, null, null, "ts asc")) {
            while (cursor.moveToNext()) {
                events.add(DebugEvent.read(cursor));
            }
        }
        return events;
    }

    /**
     * Ends the transaction a caller began on database, if any. The helper keeps one connection
     * open for the whole process, so the database itself stays open.
     */
    public static void closeDatabase(SQLiteDatabase database) {
        if (database != null && database.inTransaction()) {
            // Ending a transaction that was not marked successful rolls its changes back.
            database.endTransaction();
        }
    }
}
