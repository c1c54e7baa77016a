package callbacks;

/** Listens to a key's updates; answers whether an update changed what it reports. */
public interface WatchListener {
    /**
     * The boolean reports a change, not whether the update was handled.
     */
    boolean onUpdate(WatchUpdate update);
}
