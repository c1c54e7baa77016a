package runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Crashlytics' core: the custom keys crash reports carry, changed on its own executor. */
public final class CrashlyticsController {
    /**
     * One thread runs the tasks one at a time, in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "crashlytics");
        // Daemon, so pending work does not keep the process from exiting.
        thread.setDaemon(true);
        return thread;
    });
    public final Map<String, String> customKeys = new ConcurrentHashMap<>();
}
