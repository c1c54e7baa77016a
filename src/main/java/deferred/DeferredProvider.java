package deferred;

import availability.ReadyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A component that may be there only later; it keeps the listeners that wait for it.
 */
public final class DeferredProvider {
    public final List<ReadyListener> waiting = new ArrayList<>();

    public synchronized void whenReady(ReadyListener listener) {
        // Listeners are kept in arrival order, and adding the same one twice keeps both.
        waiting.add(listener);
    }
}
