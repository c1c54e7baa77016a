package appcore;

import com.google.firebase.FirebaseOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * A named app instance; one per name, made when its name is first asked for (getByName) or set up with its
 * options (initializeApp). getInstance finds only an app that exists; a deleted app is gone and refuses to
 * be used.
 */
public final class CoreApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    /**
     * Guarded by the class lock: every access is in a static synchronized method or a synchronized
     * (CoreApp.class) block.
     */
    private static final Map<String, CoreApp> APPS = new HashMap<>();

    public final String name;
    private final FirebaseOptions options;
    public volatile boolean dataCollectionDefaultEnabled = true;
    /** Set when the app is deleted; a deleted app refuses to be used. */
    public volatile boolean deleted;

    private CoreApp(String name, FirebaseOptions options) {
        this.name = name;
        this.options = options;
    }

    public static synchronized CoreApp getByName(String name) {
        // A new name gets an app with null options, and a later initializeApp for that name then
        // throws.
        return APPS.computeIfAbsent(name, n -> new CoreApp(n, null));
    }

    public static synchronized CoreApp initializeApp(FirebaseOptions options, String name) {
        // Names must be unique, and an app made by getByName counts too.
        if (APPS.containsKey(name)) {
            throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
        }
        CoreApp app = new CoreApp(name, options);
        APPS.put(name, app);
        return app;
    }

    /**
     * Never creates an app; a deleted name throws here as well, since delete removes it from the
     * map.
     */
    public static synchronized CoreApp getInstance(String name) {
        CoreApp app = APPS.get(name);
        if (app == null) {
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
        }
        return app;
    }

    public static CoreApp getDefault() {
        return getInstance(DEFAULT_APP_NAME);
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public FirebaseOptions getOptions() {
        checkNotDeleted();
        return options;
    }

    public boolean isDataCollectionDefaultEnabled() {
        checkNotDeleted();
        return dataCollectionDefaultEnabled;
    }

    /** Deletes the app; a second delete does nothing. */
    public void delete() {
        // This is the same lock the static methods hold, so a delete cannot interleave with
        // lookups or creation.
        synchronized (CoreApp.class) {
            if (!deleted) {
                deleted = true;
                // Removal frees the name, so initializeApp can make a new app under it while old
                // references stay deleted.
                APPS.remove(name);
            }
        }
    }
}
