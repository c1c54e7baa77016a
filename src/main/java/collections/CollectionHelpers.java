package collections;

import java.util.Collection;

/** Collection checks that accept null. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static boolean contains(Collection<?> collection, Object value) {
        // A null collection is treated as empty, so the answer is false.
        return collection != null && collection.contains(value);
    }
}
