package database;

/** How a snapshot shows a server timestamp the database has not set yet: as null, an estimate, or the previous value. */
public enum ServerTimestampBehavior {
    /**
     * NONE shows a pending server timestamp as null until the server sets it.
     */
    NONE,
    ESTIMATE,
    PREVIOUS
}
