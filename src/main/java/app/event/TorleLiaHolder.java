package app.event;

/**
 * Holds the SDK's single engine: the plugin's calls, the engine start and the event dispatcher
 * all reach the same TorleLiaApi through it.
 */
public abstract class TorleLiaHolder {
    /**
     * Created when the class loads and final, so it is never replaced.
     */
    public static final TorleLiaApi instance = new TorleLiaApi();
}
