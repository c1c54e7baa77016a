package app.trackers;

import app.constraints.ConstraintWatcher;
import app.work.TaskRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A device state (network, battery, ...) whose changes reach its watchers on the executor (TaskRunnable kind 9). */
public class StateTracker {
    public volatile Object currentState;
    public final List<ConstraintWatcher> watchers = new ArrayList<>();
    final Executor executor;

    public StateTracker(Executor executor) {
        this.executor = executor;
    }

    public synchronized void setState(Object state) {
        // Null-safe equality, so setting the same state twice notifies the watchers once.
        if (state == null ? currentState != null : !state.equals(currentState)) {
            currentState = state;
            // The watcher list is copied, so later changes to it do not affect this notification.
            executor.execute(new TaskRunnable(9, new ArrayList<>(watchers), this));
        }
    }
}
