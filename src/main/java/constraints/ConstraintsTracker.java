package constraints;

import android.content.Context;

import network.NetworkUtil;
import workdata.WorkRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the constraints of some work: areAllConstraintsMet tells whether the work's needs (a
 * connected network) are met now. The executor and callback are kept for the tracking's updates.
 */
public class ConstraintsTracker {
    final Context context;
    final Object taskExecutor;
    final Object callback;
    final List<WorkRecord> tracked = new ArrayList<>();

    public ConstraintsTracker(Context context, Object taskExecutor, Object callback) {
        this.context = context;
        this.taskExecutor = taskExecutor;
        this.callback = callback;
    }

    /**
     * Replaces the whole tracked list. Records not in the new list stop being tracked.
     */
    public synchronized void replace(List<WorkRecord> records) {
        tracked.clear();
        tracked.addAll(records);
    }

    /**
     * Synchronized with replace, so the loop never sees the list while it changes.
     */
    public synchronized boolean areAllConstraintsMet(String id) {
        for (WorkRecord record : tracked) {
            // Only tracked records with this id count, and any one of them needing a network fails
            // the check. An untracked id is always met.
            if (record.id.equals(id) && record.requiresNetwork && !NetworkUtil.isNetworkAvailable(context)) {
                return false;
            }
        }
        return true;
    }
}
