package callbacks;

import java.util.ArrayList;

/** The listeners of one key and the last update they were given. */
public final class WatchEntry {
    public final ArrayList<WatchListener> listeners = new ArrayList<>();
    /**
     * Null until the key gets its first update.
     */
    public WatchUpdate lastUpdate;
}
