package configfetch;

import app.work.RunnableDispatcher;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Remote Config's update stream client: RunnableDispatcher kind 1 opens the stream to url with the
 * installation's id and token unless it backs off or a stream runs; a failed stream is retried when
 * the back-off ends, at most retries times.
 */
public class ConfigFetcher {
    public interface Clock {
        long currentTimeMillis();
    }

    /** The fetch metadata: the current back-off. */
    public static final class Metadata {
        /**
         * Date 0 puts the back-off end in the past, so the first retry waits nothing.
         */
        public volatile ScheduleConfig backoff = new ScheduleConfig(new Date(0L));

        public ScheduleConfig getBackoffInfo() {
            return backoff;
        }
    }

    public final Metadata metadata = new Metadata();
    /**
     * The clock can be replaced, so the back-off wait can be worked out against a fixed time.
     */
    public Clock clock = System::currentTimeMillis;
    public final Object installations;
    public final ScheduledExecutorService executor;
    public final String url;
    public volatile boolean running;
    /**
     * The retry budget. Each scheduleRetry spends one, and at 0 no retry is scheduled and
     * canMakeRequest is false.
     */
    public volatile int retries = 8;
    public volatile Integer lastResponseCode;

    public ConfigFetcher(Object installations, ScheduledExecutorService executor, String url) {
        this.installations = installations;
        this.executor = executor;
        this.url = url;
    }

    public boolean canMakeRequest() {
        // Refused while a stream runs or once the retries are spent.
        return !running && retries > 0;
    }

    /** Starts kind 1 again when the back-off ends. */
    public void scheduleRetry() {
        if (retries > 0) {
            retries--;
            // The wait is negative when the back-off has already ended, and is clamped to 0 so the
            // retry runs at once. For example, with the end at 5000 and now at 3000, it waits 2000
            // ms.
            long wait = metadata.backoff.backoffEndTime.getTime() - clock.currentTimeMillis();
            executor.schedule(new RunnableDispatcher(this, 1), Math.max(0L, wait), TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the stream request with the installation's id and auth token. */
    public HttpURLConnection open(String installationId, String token) throws IOException {
        // Marked running before connecting, so canMakeRequest refuses a second stream.
        running = true;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("X-Goog-Firebase-Installations-Auth", token);
        connection.setRequestProperty("X-Goog-Firebase-Installation-Id", installationId);
        return connection;
    }
}
