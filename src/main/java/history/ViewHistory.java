package history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The path segments of the views seen, newest first, for the codes tracked and not excluded;
 * repeatCount counts the inserts since it was last emptied.
 */
public final class ViewHistory {
    /**
     * Concurrent sets, so codes can be added or checked from any thread without a lock.
     */
    public static final Set<Integer> excludedCodes = ConcurrentHashMap.newKeySet();
    public static final Set<Integer> trackedCodes = ConcurrentHashMap.newKeySet();
    public static int repeatCount;
    private static final List<Object> HISTORY = Collections.synchronizedList(new ArrayList<>());

    private ViewHistory() {
    }

    /**
     * The live list, not a copy. Iterating it needs a lock on the list, as
     * Collections.synchronizedList requires.
     */
    public static List<Object> history() {
        return HISTORY;
    }
}
