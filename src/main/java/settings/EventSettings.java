package settings;

import com.facebook.appevents.j_2;

/** App-event settings: when queued events are flushed (AUTO unless set). */
public final class EventSettings {
    /**
     * Volatile, so a change is seen on every thread without locking.
     */
    public static volatile j_2 flushBehavior = j_2.AUTO;

    private EventSettings() {
    }

    public static j_2 getFlushBehavior() {
        return flushBehavior;
    }
}
