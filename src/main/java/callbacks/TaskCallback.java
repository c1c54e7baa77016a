package callbacks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import configfetch.ConfigFetcher;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * Ends one config update stream (kind 5): reads its response code and closes it; a stream that
 * failed, ended normally (200) or met a server error (5xx) is retried when the back-off ends.
 */
public class TaskCallback implements Continuation<List<Task<?>>, Object> {
    final ConfigFetcher fetcher;
    final Task connection;

    public TaskCallback(int kind, ConfigFetcher fetcher, Task connection) {
        this.fetcher = fetcher;
        this.connection = connection;
    }

    @Override
    public Object then(Task<List<Task<?>>> all) {
        Integer code = null;
        // A failed connection task leaves stream null, which counts as no response code.
        HttpURLConnection stream = connection.isSuccessful() ? (HttpURLConnection) connection.getResult() : null;
        try {
            if (stream != null) {
                code = stream.getResponseCode();
            }
        } catch (IOException e) {
            System.out.println("config stream failed: " + e);
        } finally {
            if (stream != null) {
                stream.disconnect();
            }
            // The finally block records the code and clears running even when reading the code
            // throws.
            fetcher.lastResponseCode = code;
            fetcher.running = false;
            // For example, 200, 503 or no code schedules a retry; 304 or 404 does not.
            if (code == null || code == 200 || code >= 500) {
                fetcher.scheduleRetry();
            }
        }
        return null;
    }
}
