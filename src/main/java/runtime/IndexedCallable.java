package runtime;

import java.util.Map;
import java.util.concurrent.Callable;

/** Work on the Crashlytics controller's executor: 1 adds custom keys (a null value removes the key). */
public final class IndexedCallable implements Callable<Void> {
    private final int kind;
    private final CrashlyticsController controller;
    private final CustomKeys keys;

    public IndexedCallable(int kind, CrashlyticsController controller, CustomKeys keys) {
        this.kind = kind;
        this.controller = controller;
        this.keys = keys;
    }

    @Override
    public Void call() {
        // Any other kind does nothing and returns null.
        if (kind == 1) {
            // keys.values must be non-null here, or the call throws.
            for (Map.Entry<String, String> entry : keys.values.entrySet()) {
                // ConcurrentHashMap cannot store null, so a null value means removal.
                if (entry.getValue() == null) {
                    controller.customKeys.remove(entry.getKey());
                } else {
                    controller.customKeys.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return null;
    }
}
