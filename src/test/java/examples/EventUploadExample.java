package examples;

import android.app.Activity;

import app.event.EngineFixture;
import app.event.SdkLogger;
import collector.CollectorServer;
import java.io.PrintStream;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Android's and the timer's part for the analytics engine: with the engine started and
 * pointed at a collector stand-in, an activity starts and stops (the app lifecycle callbacks
 * track install, start and end), then the timer fires the periodic flush, and the example prints
 * what the collector received.
 * Run: mvn -q test -Dtest=EventUploadExample
 */
@RunWith(RobolectricTestRunner.class)
public class EventUploadExample {
    @Test
    public void start() throws Exception {
        run(System.out);
    }

    public static void run(PrintStream out) throws Exception {
        CollectorServer collector = CollectorServer.start(0, null);
        try {
            EngineFixture.start(collector.url(), false);
            EngineFixture.followActivities();
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            EngineFixture.storeTracked();
            EngineFixture.await(() -> SdkLogger.sdk.flushTask != null);
            out.println("timer: flush");
            SdkLogger.sdk.flushTask.run();
            EngineFixture.await(() -> EngineFixture.uploaded(collector, "_appEnd") != null);
            for (CollectorServer.Upload upload : collector.uploads()) {
                if (!upload.body.startsWith("[")) {
                    out.println("collector got " + upload.path + ": " + upload.body);
                    continue;
                }
                JSONArray batch = new JSONArray(upload.body);
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < batch.length(); i++) {
                    names.append(' ').append(batch.getJSONObject(i).optString("_event_name"));
                }
                out.println("collector got " + upload.path + ":" + names);
            }
        } finally {
            collector.stop();
        }
    }
}
