package local;

import java.util.ArrayList;
import java.util.List;

/** Work on the local store in a transaction: 1 configures the field indexes (the new list replaces the old). */
public final class StoreTask implements Runnable {
    private final LocalStore store;
    private final List<?> values;
    private final int kind;

    public StoreTask(LocalStore store, ArrayList<?> values, int kind) {
        this.store = store;
        this.values = values;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kept indexes stay in their old order; an index absent before is appended once, even if
        // the list repeats it.
        if (kind == 1) {
            store.indexes.retainAll(values);
            for (Object index : values) {
                if (!store.indexes.contains(index)) {
                    store.indexes.add(index);
                }
            }
        }
    }
}
