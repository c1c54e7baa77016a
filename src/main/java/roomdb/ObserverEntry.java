package roomdb;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/** An observer of some tables: told the names of those among the invalidated table ids. */
public class ObserverEntry {
    /**
     * Parallel arrays: tableIds[i] is the id of tableNames[i]; both must have the same length.
     */
    final int[] tableIds;
    final String[] tableNames;
    final Consumer<Set<String>> observer;

    public ObserverEntry(int[] tableIds, String[] tableNames, Consumer<Set<String>> observer) {
        this.tableIds = tableIds;
        this.tableNames = tableNames;
        this.observer = observer;
    }

    public void notify(Set<Integer> invalidatedIds) {
        Set<String> invalidated = new HashSet<>();
        for (int i = 0; i < tableIds.length; i++) {
            if (invalidatedIds.contains(tableIds[i])) {
                invalidated.add(tableNames[i]);
            }
        }
        // An observer with none of its tables invalidated is not called, not even with an empty
        // set.
        if (!invalidated.isEmpty()) {
            observer.accept(invalidated);
        }
    }
}
