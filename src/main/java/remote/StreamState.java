package remote;

/** Where a stream to the database is in its life. */
public enum StreamState {
    Initial,
    Starting,
    Open,
    /**
     * Closing in Error with a non-OK status is what grows a stream's backoff.
     */
    Error,
    Backoff
}
