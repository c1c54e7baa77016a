package events;

/** Told when the synced state has changed. */
public interface SyncListener {
    /**
     * Receives the changed value and an error object, both as untyped Objects.
     */
    void onEvent(Object value, Object error);
}
