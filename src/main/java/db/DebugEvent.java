package db;

import android.database.Cursor;

/**
 * One stored event or record-log row: its upload JSON, id, state (0 new, 1 sending, 2 sent,
 * 3 failed), times, event name and importance.
 */
public final class DebugEvent {
    public String eventData;
    public String eventId;
    public int state;
    public long tms;
    public long ts;
    public String trackEventName;
    public int importanceLevel;

    /**
     * Used when the fields are filled one by one.
     */
    public DebugEvent() {
    }

    public DebugEvent(String eventData, String eventId, int state, long tms, long ts, String trackEventName, int importanceLevel) {
        this.eventData = eventData;
        this.eventId = eventId;
        this.state = state;
        this.tms = tms;
        this.ts = ts;
        this.trackEventName = trackEventName;
        this.importanceLevel = importanceLevel;
    }

    /** The row under the cursor. */
    public static DebugEvent read(Cursor cursor) {
        // Columns are looked up by name, so their order in the query does not matter. A missing
        // column throws IllegalArgumentException.
        return new DebugEvent(cursor.getString(cursor.getColumnIndexOrThrow("eventData")),
                cursor.getString(cursor.getColumnIndexOrThrow("eventId")),
                cursor.getInt(cursor.getColumnIndexOrThrow("state")),
                cursor.getLong(cursor.getColumnIndexOrThrow("tms")),
                cursor.getLong(cursor.getColumnIndexOrThrow("ts")),
                cursor.getString(cursor.getColumnIndexOrThrow("trackEventName")),
                cursor.getInt(cursor.getColumnIndexOrThrow("importanceLevel")));
    }
}
