package appcore;

import java.util.HashMap;
import java.util.Map;

/**
 * A named app instance; one per name, made when its name is first asked for.
 */
public final class CoreApp {
    private static final Map<String, CoreApp> APPS = new HashMap<>();

    public final String name;
    /** Set when the app is deleted; a deleted app refuses to be used. */
    public volatile boolean deleted;

    private CoreApp(String name) {
        this.name = name;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public static synchronized CoreApp getByName(String name) {
        return APPS.computeIfAbsent(name, CoreApp::new);
    }
}
