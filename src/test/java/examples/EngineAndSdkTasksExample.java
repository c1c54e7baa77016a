package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.core.app.SharedElementCallback;
import app.dispatch.FirestoreTaskRunnable;
import app.dispatch.PerfReporter;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import delivery.DeliveryContext;
import delivery.DeliveryRuntime;
import emojiinit.BackgroundEmojiLoader;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import keyboard.KeyEventDispatcher;
import metadata.MetadataStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import perf.PerfMetricCallback;
import priority.Urgency;
import runtime.KeyPress;

/**
 * Does the part of Firebase Performance, the Flutter engine, AndroidX and AppLovin: Performance logs a gauge
 * and a request on its executor, the engine's key responder synthesizes a missed key-up, EmojiCompat asks
 * its loader for the emoji font (a system app serves a file that is no emoji font), a fragment's exit
 * animation ends and its shared-element transition ends, and AppLovin runs its tasks; prints what comes out.
 * Run: mvn -q test -Dtest=EngineAndSdkTasksExample
 */
@RunWith(RobolectricTestRunner.class)
public class EngineAndSdkTasksExample {
    @Test
    public void start() throws Exception {
        // A single thread runs the two metric tasks one after the other, in submission order.
        ExecutorService perfExecutor = Executors.newSingleThreadExecutor();
        PerfReporter perf = new PerfReporter(new DeliveryContext("fireperf", Urgency.DEFAULT));
        PerfMetricCallback logged = metric -> System.out.println("logged " + metric);
        // Each FirestoreTaskRunnable in this file pairs its trailing number with a different set
        // of argument types. Keep the number matched to the arguments.
        perfExecutor.execute(new FirestoreTaskRunnable(perf, new GaugeMetric("session-1"), logged, 0));
        perfExecutor.execute(new FirestoreTaskRunnable(perf, new NetworkRequestMetric("https://api.example/items", 200), logged, 2));
        perfExecutor.shutdown();
        // Waits up to 5 s so both metrics are logged before the upload. The boolean result is not
        // checked, so a timeout goes on silently.
        perfExecutor.awaitTermination(5, TimeUnit.SECONDS);
        // Same name and urgency as the reporter's context, so this uploads what the reporter
        // queued.
        DeliveryRuntime.getInstance().uploader.upload(new DeliveryContext("fireperf", Urgency.DEFAULT), 1);

        // The engine callback gets an Object[]: down flag, logical key, physical key, timestamp,
        // then the synthesized flag.
        KeyEventDispatcher keys = new KeyEventDispatcher(event -> System.out.println("to the engine: key " + (((Boolean) event[0]) ? "down" : "up")
                + " logical " + event[1] + " physical " + event[2] + " at " + event[3] + (((Boolean) event[4]) ? " (synthesized)" : "")));
        // Only an ACTION_UP for KEYCODE_A is delivered, with down time 1200 and event time 1250.
        new FirestoreTaskRunnable(keys, new KeyPress(0x61, 0x70004), new KeyEvent(1200, 1250, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 0), 4).run();

        // Built but not set up; it serves only as a Context.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        // The path is relative to the working directory; FileInputStream throws if README.md is
        // not there. The file is no emoji font, so the load is expected to fail.
        emojiFontProvider(host, "README.md");
        new BackgroundEmojiLoader(host).attach(new callbacks.EmojiLoaderCallback() {
            @Override
            public void onSuccess(MetadataStore result) {
                System.out.println("emoji font loaded");
            }

            @Override
            public void onFailure(Throwable th) {
                System.out.println("emoji font: " + th.getMessage());
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View leaving = new View(activity);
        // Keeps the leaving view in the container's drawing until its view transition is ended.
        container.startViewTransition(leaving);
        androidx.fragment.app.d_2 animation = new androidx.fragment.app.d_2();
        Handler main = new Handler(Looper.getMainLooper());
        // Posted, not run: it runs when the main looper is idled below.
        main.post(new FirestoreTaskRunnable(container, leaving, animation, 22));
        androidx.fragment.app.Fragment entering = new androidx.fragment.app.Fragment();
        entering.enterTransitionCallback = new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots) {
                System.out.println("shared elements ended: " + names);
            }
        };
        androidx.fragment.app.m_2 transition = new androidx.fragment.app.m_2();
        // The name put here is the one onSharedElementEnd is expected to print.
        transition.sharedElements.put("avatar", leaving);
        main.post(new FirestoreTaskRunnable(new androidx.fragment.app.B0_2(entering),
                new androidx.fragment.app.B0_2(new androidx.fragment.app.Fragment()), transition, 23));
        // Runs both posted tasks on the main thread in the order they were posted.
        ShadowLooper.idleMainLooper();
        System.out.println("animation effects completed: " + animation.c.a.completed.size());

        new FirestoreTaskRunnable(new com.applovin.impl.a1_2(), new com.applovin.impl.sdk.ad.b_2(), new ads.AdResultListener() { }, 25).run();
        new FirestoreTaskRunnable(new com.applovin.impl.d5_2(), new com.applovin.impl.r4_2(), new com.applovin.impl.q4_2.a_2(), 28).run();
        // Gives any work the AppLovin tasks started on other threads time to print before the test
        // ends.
        Thread.sleep(300);
    }

    /** Android's part: a system app provides the emoji font, and the font it serves is the file. */
    public static void emojiFontProvider(Context context, String font) throws Exception {
        ComponentName name = new ComponentName("fonts.app", "fonts.app.EmojiFontProvider");
        ProviderInfo provider = shadowOf(context.getPackageManager()).addProviderIfNotPresent(name);
        provider.authority = "fonts.app.emoji";
        // AndroidX EmojiCompat's default config only takes a font provider from a system app.
        provider.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        // The default config builds its font request from the provider package's signatures, so
        // the package needs at least one.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("fonts.app").signatures = new Signature[] {new Signature("0102")};
        // The default config finds its provider by this intent action.
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(name, new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
        ShadowContentResolver.registerProviderInternal("fonts.app.emoji", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                MatrixCursor fonts = new MatrixCursor(new String[] {"_id"});
                fonts.addRow(new Object[] {1});
                return fonts;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
        // The stream is opened here, once; reading it serves the file's bytes.
        shadowOf(context.getContentResolver()).registerInputStream(Uri.parse("content://fonts.app.emoji/1"), new FileInputStream(font));
    }
}
