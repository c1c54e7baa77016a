package appcore;

import java.util.HashMap;
import java.util.Map;

/**
 * A named app instance; one per name, made when its name is first asked for.
 */
public final class CoreApp {
    private static final Map<String, CoreApp> APPS = new HashMap<>();

    public final String name;

    private CoreApp(String name) {
        this.name = name;
    }

    public static synchronized CoreApp getByName(String name) {
        return APPS.computeIfAbsent(name, CoreApp::new);
    }
}
