package app.event;

/**
 * Foreground state of the host app: the activity in front and when the app came to the
 * foreground.
 */
public final class LifecycleState {
    public volatile boolean foreground;
    public volatile String currentActivity;
    /**
     * elapsedRealtime milliseconds at the last start from 0 to 1; 0 until the first.
     */
    public volatile long foregroundSince;
}
