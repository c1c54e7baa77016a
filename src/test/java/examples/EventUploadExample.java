package examples;

import android.app.Activity;
import android.content.ComponentName;

import app.event.EngineFixture;
import app.event.SdkStateHolder;
import collector.CollectorServer;
import java.io.PrintStream;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does Android's and the timer's part for the analytics engine: with the device's OAID service
 * bound and the engine started and pointed at a collector stand-in, an activity starts and stops
 * (the app lifecycle callbacks track install, start and end), then the timer fires the periodic
 * flush, and the example prints what the collector received.
 * Run: mvn -q test -Dtest=EventUploadExample [-Doaid=<device OAID>] [-Ddebug=true]
 */
@RunWith(RobolectricTestRunner.class)
public class EventUploadExample {
    @Test
    public void start() throws Exception {
        run(System.out);
    }

    public static void run(PrintStream out) throws Exception {
        CollectorServer collector = CollectorServer.start(0, null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.qiku.id",
                "com.qiku.id.OAIDService"), new OaidServiceExample.DeviceService(Map.of(5, System.getProperty("oaid", "oaid-7"))));
        try {
            EngineFixture.start(collector.url(), Boolean.getBoolean("debug"));
            // At most 100 rounds of 50 ms, about 5 s. If the OAID never arrives, the example goes
            // on without it.
            for (int i = 0; i < 100 && SdkStateHolder.sdk.getAdInfo().oaid == null; i++) { // the engine start fetches the OAID
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // Called before the activity is built, so its start and stop are tracked.
            EngineFixture.followActivities();
            // The activity starts and then leaves the foreground, giving the lifecycle callbacks
            // both a start and an end; the wait below looks for _appEnd.
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            EngineFixture.storeTracked();
            // Running the flush task directly stands in for the timer, so the engine must have
            // created the task first.
            EngineFixture.await(() -> SdkStateHolder.sdk.flushTask != null);
            out.println("timer: flush");
            SdkStateHolder.sdk.flushTask.run();
            EngineFixture.await(() -> EngineFixture.uploaded(collector, "_appEnd") != null);
            for (CollectorServer.Upload upload : collector.uploads()) {
                // Only JSON arrays are event batches; any other body is printed as it came.
                if (!upload.body.startsWith("[")) {
                    out.println("collector got " + upload.path + ": " + upload.body);
                    continue;
                }
                JSONArray batch = new JSONArray(upload.body);
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < batch.length(); i++) {
                    JSONObject event = batch.getJSONObject(i);
                    JSONObject properties = event.getJSONObject("properties");
                    names.append("\n  ").append(event.optString("_event_name")).append(": _is_first_day ").append(properties.opt("_is_first_day"))
                            .append(", _device_model ").append(properties.opt("_device_model"))
                            .append(", oaid ").append(event.getJSONObject("custom_properties").opt("oaidLimitTorleLiaState"));
                }
                out.println("collector got " + upload.path + ":" + names);
            }
        } finally {
            // Stops the collector even when an await or a parse fails.
            collector.stop();
        }
    }
}
