package plugins;

/** A plugin's handler of calls; once shut down it takes none. */
public final class PluginHandler {
    /**
     * volatile, so a shutdown on one thread is seen by handlers running on other threads.
     */
    public volatile boolean shutDown;

    public void shutdown() {
        shutDown = true;
    }
}
