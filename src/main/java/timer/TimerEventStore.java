package timer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Start times of timed events by name, on the elapsedRealtime clock.
 */
public final class TimerEventStore {
    final ConcurrentHashMap<String, Long> starts = new ConcurrentHashMap<>();

    public void start(String eventName, long elapsedRealtime) {
        // Starting an event again replaces its earlier start time. A null name throws, as
        // ConcurrentHashMap takes no null keys.
        starts.put(eventName, elapsedRealtime);
    }

    /** The start time of a timed event, 0 when it was never started. */
    public long getStartTime(String eventName) {
        Long start = starts.get(eventName);
        return start == null ? 0 : start;
    }
}
