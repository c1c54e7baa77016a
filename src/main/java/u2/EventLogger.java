package u2;

import android.os.Bundle;

/**
 * Logs an analytics event with its parameters.
 */
public interface EventLogger {
    /**
     * Only the parameters are passed; there is no separate event name.
     */
    void logAnalyticsEvent(Bundle params);
}
