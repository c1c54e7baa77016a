package app.events;

import java.util.HashMap;

/** Told the parameters of an event (TaskRunnable kind 6). */
public interface ParamsCallback {
    /**
     * A raw map, so callers must know the key and value types themselves.
     */
    void deliver(HashMap params);
}
