package installs;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The state of one registration: start marks it started. */
public final class Registrations {
    private static final Map<Registration, Registrations> ALL = new ConcurrentHashMap<>();

    /**
     * Volatile, so a start on one thread is seen by readers on others.
     */
    public volatile boolean started;

    public static Registrations of(Registration registration) {
        // Created on first ask. computeIfAbsent makes concurrent first calls share one state.
        return ALL.computeIfAbsent(registration, r -> new Registrations());
    }

    public Task<Void> start() {
        started = true;
        // Already complete; calling start again changes nothing.
        return Tasks.forResult(null);
    }
}
