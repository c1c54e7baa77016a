package app.constraints;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * One constraint of some work (connected, charging, ...): given the tracker's state, it tells its
 * callback whether the work's constraint is met.
 */
public class ConstraintWatcher {
    public interface Callback {
        void onConstraintMet(List<String> workIds);

        void onConstraintNotMet(List<String> workIds);
    }

    public final List<String> workIds = new ArrayList<>();
    final Predicate<Object> constrained;
    public volatile Object currentValue;
    public Callback callback;

    /** @param constrained whether a state holds the work back */
    public ConstraintWatcher(Predicate<Object> constrained) {
        this.constrained = constrained;
    }

    public void updateCallback(Callback callback, Object value) {
        // With no work ids or no callback nothing is told, so the callback never gets an empty
        // list.
        if (workIds.isEmpty() || callback == null) {
            return;
        }
        // A null state counts as not met, the same as a state the predicate holds back.
        if (value == null || constrained.test(value)) {
            callback.onConstraintNotMet(workIds);
        } else {
            callback.onConstraintMet(workIds);
        }
    }
}
