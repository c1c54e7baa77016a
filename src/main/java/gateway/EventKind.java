package gateway;

/** The kinds of event batches the forwarder sends. */
public enum EventKind {
    /**
     * The only kind, sent as the first element of each batch.
     */
    CUSTOM_APP_EVENTS
}
