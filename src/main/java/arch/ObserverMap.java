package arch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Observers and their entries in the order they were added; callers lock the map while they use it. */
public final class ObserverMap {
    final Map<Object, Object> entries = new LinkedHashMap<>();

    public Object put(Object observer, Object entry) {
        // An observer added twice keeps its first entry; the return is that entry, or null when
        // new.
        return entries.putIfAbsent(observer, entry);
    }

    public ObserverIterator iterator() {
        // Copies the entries first so that a walk is not disturbed by puts made during it.
        return new ObserverIterator(new ArrayList<>(entries.entrySet()).iterator());
    }
}
