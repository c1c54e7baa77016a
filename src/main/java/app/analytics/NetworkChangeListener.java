package app.analytics;

/** The analytics SDK's network callback: the network type it last set (TaskRunnable kind 12 sets it). */
public class NetworkChangeListener {
    /**
     * Volatile, since another thread sets it; 1 until first set.
     */
    public volatile int networkType = 1;
}
