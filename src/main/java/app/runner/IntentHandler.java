package app.runner;

import android.content.Intent;

/**
 * Handles an intent delivered to a service.
 */
public interface IntentHandler {
    /**
     * The intent carries the action and extras the service was started with.
     */
    void handle(Intent intent);
}
