package examples;

import android.os.Bundle;

import app.config.ConfigParamsHolder;
import C7.Provider;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.zzal;
import com.google.firebase.auth.internal.zzz;
import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.util.Timer;
import barcode.BarcodeWriter;
import barcode.BitMatrix;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.EnumMap;
import k3.AnalyticsEventObserver;
import k3.AnalyticsListener;
import o3.ContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import p3.ProviderResult;
import t2.ConfigManager;
import u2.EventLogger;

/**
 * Does the outside callers' part for ConfigParamsHolder's kinds: a push message's bundle read as
 * notification params (Firebase Messaging), a trace turned into a metric (Firebase Performance), a
 * Crashlytics event handed to the analytics connector, a sign-in task continued and a lookup task's
 * success listener (Play services Tasks), a provider asked for a ConfigManager, a UPC-A barcode drawn,
 * and the property-map and entry-list builders. Prints what comes out.
 * Run: mvn -q test -Dtest=ConfigParamsExample
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigParamsExample {

    @Test
    public void start() {
        run(System.out);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void run(PrintStream out) {
        Bundle push = new Bundle();
        push.putString("gcm.notification.title", "Sale");
        // hasNotificationFlag reads this "gcm.n.e" value of "1".
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.light_settings", "[\"#00ff00\", 500, 1000]");
        push.putString("gcm.n.vibrate_timings", "[0, 200, 100]");
        push.putString("google.c.a.c_id", "42");
        ConfigParamsHolder params = new ConfigParamsHolder(push);
        // The TreeSet sorts the analytics keys so the printed order does not depend on the Bundle.
        out.println("push: title=" + params.getValue("gcm.n.title") + " notification="
                + ConfigParamsHolder.hasNotificationFlag(push) + " light=" + Arrays.toString(params.getLightSettings())
                + " vibrate=" + Arrays.toString(params.getVibrateTimings()) + " analytics=" + new java.util.TreeSet<>(params.filterBundle().keySet()));

        Trace trace = new Trace("checkout");
        // The start and end timers are 3,500 apart (4,500 − 1,000).
        trace.D = new Timer(1_000);
        trace.E = new Timer(4_500);
        Counter items = new Counter("items");
        // The counter holds 2 before it is put into the trace.
        items.u.addAndGet(2);
        trace.x.put("items", items);
        trace.attributes.put("plan", "pro");
        trace.z.add(new PerfSession("session-1"));
        out.println("perf: " + new ConfigParamsHolder(trace, 13).buildTraceMetric());

        // A local class implements both interfaces that the kind 0 holder is handed.
        class Connector implements AnalyticsListener, AnalyticsEventObserver {
            @Override
            public void logEvent(String origin, String name, Bundle bundle) {
                out.println("analytics connector: " + origin + " " + name + " " + bundle.getString("exception"));
            }
        }
        Bundle crash = new Bundle();
        crash.putString("exception", "IllegalStateException");
        EventLogger crashlytics = new ConfigParamsHolder(new Connector(), 0);
        crashlytics.logAnalyticsEvent(crash);

        zzal resolver = new zzal();
        resolver.w = "phone-credential";
        Task<Object> signIn = Tasks.forResult(new zzz("user-7", "new user", null));
        // The raw Continuation cast lets the holder continue a Task<Object>.
        Task<Object> continued = signIn.continueWithTask((Continuation) new ConfigParamsHolder(resolver, 0));
        TaskCompletionSource<ProviderResult> lookup = new TaskCompletionSource<>();
        Tasks.forResult((Object) "app-id-1").addOnSuccessListener(new ConfigParamsHolder(lookup, 0));
        // Play services Tasks run listeners added without an executor on the main thread, so
        // idling here must happen before any result is read.
        ShadowLooper.idleMainLooper();
        zzz signedIn = (zzz) continued.getResult();
        out.println("sign-in: user=" + signedIn.n + " credential=" + signedIn.credential);
        out.println("lookup: appId=" + lookup.getTask().getResult().appId);

        // The kind 8 provider builds its ConfigManager from this context holder.
        Provider provider = new ConfigParamsHolder(new ContextHolder(RuntimeEnvironment.getApplication()), 8);
        ConfigManager manager = (ConfigManager) provider.get();
        out.println("provider: ConfigManager on " + manager.context.getPackageName());

        BarcodeWriter writer = new ConfigParamsHolder(0);
        EnumMap<barcode.EncodeHint, Object> hints = new EnumMap<>(barcode.EncodeHint.class);
        // A margin of 0 means the matrix starts at the first bar module.
        hints.put(barcode.EncodeHint.MARGIN, 0);
        // Eleven digits are given, and the UPC-A check digit is 2: (0+6+0+2+1+5)*3 + (3+0+0+9+4) =
        // 58, and 60 − 58 = 2.
        BitMatrix matrix = writer.encodeBarcode("03600029145", 15, hints);
        StringBuilder row = new StringBuilder();
        // Only every other column is sampled, so the printed row has ceil(width / 2) characters.
        for (int x = 0; x < matrix.width; x += 2) {
            row.append(matrix.get(x, 0) ? '|' : ' ');
        }
        out.println("UPC-A 03600029145: " + matrix.width + "x" + matrix.height + " [" + row + "]");

        ConfigParamsHolder entries = new ConfigParamsHolder(10);
        entries.addEntry(3, "retries");
        entries.addEntry("eu", "region");
        ConfigParamsHolder properties = new ConfigParamsHolder(7);
        properties.putProperty("nested", properties.wrapMap());
        out.println("entries: " + entries + " property map keys: " + properties.wrapMap().content.keySet());
    }
}
