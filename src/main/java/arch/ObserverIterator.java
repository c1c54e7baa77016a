package arch;

import java.util.Iterator;
import java.util.Map;

/** Walks the entries of an ObserverMap as they were when the walk began. */
public final class ObserverIterator implements Iterator<Map.Entry<Object, Object>> {
    /**
     * The walk reads the copy made by ObserverMap.iterator, so entries added during it are not
     * seen.
     */
    final Iterator<Map.Entry<Object, Object>> entries;

    ObserverIterator(Iterator<Map.Entry<Object, Object>> entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Map.Entry<Object, Object> next() {
        return entries.next();
    }
}
