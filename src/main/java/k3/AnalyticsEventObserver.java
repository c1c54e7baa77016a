package k3;

import android.os.Bundle;

/**
 * Receives an analytics event: its origin, its name and its parameters.
 */
public interface AnalyticsEventObserver {
    /**
     * One call per event, with the name and the parameters passed apart.
     */
    void logEvent(String origin, String name, Bundle params);
}
