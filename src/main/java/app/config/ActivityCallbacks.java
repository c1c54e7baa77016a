package app.config;

/**
 * Marks an object that the app's activity callbacks may hold.
 */
public interface ActivityCallbacks {
}
