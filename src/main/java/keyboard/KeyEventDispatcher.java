package keyboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Tells the Flutter engine of key presses and releases, keeping which keys are down (logical by physical);
 * a synthesized event makes the engine's state match the keyboard's when an event was missed.
 */
public final class KeyEventDispatcher {
    /**
     * Physical key to logical key. It is concurrent, so reads from any thread need no lock.
     */
    public final Map<Long, Long> pressedKeys = new ConcurrentHashMap<>();
    private final Consumer<Object[]> engine;

    public KeyEventDispatcher(Consumer<Object[]> engine) {
        this.engine = engine;
    }

    /** Sends the engine {down, logical, physical, timestamp, synthesized}. */
    public void synthesizeEvent(boolean down, long logicalKey, long physicalKey, long timestamp) {
        // The map changes before the engine hears of it. Releasing a key not held leaves the map
        // as it is but still sends the event.
        if (down) {
            pressedKeys.put(physicalKey, logicalKey);
        } else {
            pressedKeys.remove(physicalKey);
        }
        // The last element, true, marks the event as synthesized.
        engine.accept(new Object[] {down, logicalKey, physicalKey, timestamp, true});
    }
}
