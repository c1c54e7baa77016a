package firestorecore;

import core.ListenerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import model.DocumentKey;
import model.DocumentState;

/**
 * Hands the documents the sync engine emits to the listeners of documents, then tells each
 * snapshots-in-sync listener that every listener has its snapshot.
 */
public final class EventManager {
    public final HashSet<ListenerAdapter> snapshotListeners = new HashSet<>();
    /**
     * Copy-on-write, so a listener may add or remove document listeners while it is being told of
     * changes.
     */
    public final List<ListenerAdapter> documentListeners = new CopyOnWriteArrayList<>();

    public void onViewSnapshots(Map<DocumentKey, DocumentState> changes) {
        for (ListenerAdapter listener : documentListeners) {
            listener.onEvent(changes, null);
        }
        // Iterates over a copy, so a listener can unregister itself from within its callback.
        for (ListenerAdapter listener : new ArrayList<>(snapshotListeners)) {
            listener.onEvent(null, null);
        }
    }
}
