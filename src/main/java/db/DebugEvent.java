package db;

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
}
