package results;

import java.util.ArrayList;

import store.Snapshot;

/** Takes the results of a subscription: one snapshot, or a list. */
public interface ResultHandler {
    void onResult(Snapshot snapshot);

    /**
     * Wildcard list: the elements arrive untyped and must be checked before use.
     */
    void onResults(ArrayList<?> results);
}
