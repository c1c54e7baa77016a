package runtime;

import java.util.Map;

/** Custom keys to add to crash reports. */
public final class CustomKeys {
    /**
     * Starts null; IndexedCallable kind 1 reads it, so it must be set first.
     */
    public Map<String, String> values;

    /** flags: how the keys were made (0: by the plugin). */
    public CustomKeys(int flags) {
    }
}
