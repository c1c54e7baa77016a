package callbacks;

/** A new snapshot of what a key watches. */
public final class WatchUpdate {
    /**
     * Fixed at construction: an update always belongs to the one key it was made for.
     */
    public final WatchKey key;

    public WatchUpdate(WatchKey key) {
        this.key = key;
    }
}
