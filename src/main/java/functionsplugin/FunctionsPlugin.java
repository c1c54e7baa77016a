package functionsplugin;

import appcore.CoreApp;

import functions.FunctionsClient;

import java.util.HashMap;
import java.util.Map;

/** The Cloud Functions plugin: one client per app and region (or custom domain), as Dart's arguments name them. */
public final class FunctionsPlugin {
    /**
     * Keyed by "appName|region". Only the synchronized getFunctions touches it.
     */
    private static final Map<String, FunctionsClient> CLIENTS = new HashMap<>();

    private FunctionsPlugin() {
    }

    /** The client of the arguments' "appName" and "region" (us-central1 when none). */
    public static synchronized FunctionsClient getFunctions(Map<?, ?> arguments) {
        String appName = (String) arguments.get("appName");
        // A custom domain URL may arrive here as the region; the client tells the two apart.
        String region = arguments.get("region") == null ? "us-central1" : (String) arguments.get("region");
        // Built once per key. Later calls get the same client, with its tokens and emulator
        // settings.
        return CLIENTS.computeIfAbsent(appName + "|" + region,
                key -> new FunctionsClient(CoreApp.getInstance(appName).getOptions().projectId, region));
    }
}
