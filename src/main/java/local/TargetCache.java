package local;

import java.util.HashMap;
import java.util.Map;

import firestorelocal.ListenTargetData;

/** The targets the client keeps, by id. */
public final class TargetCache {
    public final Map<Integer, ListenTargetData> targets = new HashMap<>();

    public void addTargetData(ListenTargetData data) {
        // A later entry with the same target id replaces the earlier one.
        targets.put(data.targetId, data);
    }
}
