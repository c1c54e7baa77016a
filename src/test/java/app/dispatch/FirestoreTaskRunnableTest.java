package app.dispatch;

import static app.event.EngineFixture.await;
import static app.event.EngineFixture.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.core.app.SharedElementCallback;
import appcore.CoreApp;
import authresult.TokenResult;
import callbacks.TaskResultBridge;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzaf;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.sun.net.httpserver.HttpServer;
import coreplugin.InitializeResponse;
import crashlytics.CrashlyticsPlugin;
import delivery.DeliveryContext;
import emojiinit.BackgroundEmojiLoader;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import keyboard.KeyEventDispatcher;
import metadata.MetadataStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pigeon.bridge.AuthContext;
import priority.Urgency;
import runtime.CrashlyticsController;
import runtime.KeyPress;

@RunWith(RobolectricTestRunner.class)
public class FirestoreTaskRunnableTest {
    private final List<Object> got = new ArrayList<>();

    @Test
    public void firebasePluginsAnswerIdTokenAppCrashlyticsKeysAndFunctionCalls() throws Exception {
        AuthContext auth = new AuthContext("auth-app", null);
        // With no signed-in user, the id-token call replies NO_CURRENT_USER.
        onWorker(new FirestoreTaskRunnable(auth, new pigeon.bridge.AuthResultReply(new ArrayList<>(), got::add, 0), true, 11));
        zzaf user = new zzaf("u1");
        user.v = "auth-app";
        FirebaseAuth.getInstance(CoreApp.getByName("auth-app")).user = user;
        // The first number, 100, comes back multiplied by 1000 as the expirationTimestamp 100_000.
        FirebaseAuth.getInstance(CoreApp.getByName("auth-app")).tokens.put("u1", new TokenResult("tok", 100, 50, 60, "password", Map.of()));
        onWorker(new FirestoreTaskRunnable(auth, new pigeon.bridge.AuthResultReply(new ArrayList<>(), got::add, 0), true, 11));
        assertEquals("NO_CURRENT_USER", ((List<?>) got.get(0)).get(0));
        assertEquals(100_000L, ((Map<?, ?>) ((List<?>) got.get(1)).get(0)).get("expirationTimestamp"));

        CrashlyticsPlugin crashlytics = new CrashlyticsPlugin();
        crashlytics.collectionEnabled = false;
        FlutterFirebasePluginRegistry.registerPlugin("plugins.flutter.io/firebase_crashlytics", crashlytics);
        // The default app is deleted so it can be initialised again under the same name.
        CoreApp.getByName("[DEFAULT]").delete();
        for (String name : List.of("[DEFAULT]", "core-app")) {
            TaskCompletionSource<Object> initialized = new TaskCompletionSource<>();
            onWorker(new FirestoreTaskRunnable(null, CoreApp.initializeApp(new FirebaseOptions("key", "id", "proj", "sender"), name), initialized, 12));
            InitializeResponse response = (InitializeResponse) initialized.getTask().getResult();
            got.add(response.options.get("projectId") + " " + response.pluginConstants);
        }
        // Only the default app reports the Crashlytics collection flag. Other apps get an empty
        // constants map.
        assertEquals(List.of("proj {plugins.flutter.io/firebase_crashlytics={isCrashlyticsCollectionEnabled=false}}",
                "proj {plugins.flutter.io/firebase_crashlytics={}}"), got.subList(2, 4));

        CrashlyticsController controller = new CrashlyticsController();
        controller.customKeys.put("gone", "1");
        Map<String, Object> keys = new HashMap<>(Map.of("s", "x", "l", 5L, "i", 7, "d", 1.5, "list", List.of()));
        // A null value removes the key. Numbers are stored in their string form, and the list is
        // skipped.
        keys.put("gone", null);
        onWorker(new FirestoreTaskRunnable(keys, controller, new TaskCompletionSource<>(), 14));
        assertEquals(Map.of("s", "x", "l", "5", "i", "7", "d", "1.5"), controller.customKeys);

        // Port 0 lets the system pick a free port. The server echoes the request path, so each
        // call returns the URL it hit.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"result\":\"" + exchange.getRequestURI().getPath() + "\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String origin = "http://127.0.0.1:" + server.getAddress().getPort();
        // A call by name builds the path from the project, the region us-central1 and the function
        // name.
        assertEquals("/proj/us-central1/hello", call(Map.of("appName", "core-app", "functionName", "hello", "origin", origin,
                "timeout", 5000, "limitedUseAppCheckToken", false)));
        // functionUri is used exactly as given.
        assertEquals("/direct", call(Map.of("appName", "core-app", "functionUri", origin + "/direct", "limitedUseAppCheckToken", false)));
        // With neither a name nor a URI, the task fails with IllegalArgumentException.
        assertTrue(call(Map.of("appName", "core-app", "limitedUseAppCheckToken", false)) instanceof IllegalArgumentException);
        server.stop(0);
    }

    @Test
    public void sdkWorkReachesItsCallbacks() throws Exception {
        PerfReporter perf = new PerfReporter(new DeliveryContext("perf", Urgency.DEFAULT));
        new FirestoreTaskRunnable(perf, new GaugeMetric("s1"), (perf.PerfMetricCallback) got::add, 0).run();
        new FirestoreTaskRunnable(perf, TraceMetric.newBuilder().setName("trace").build(), (perf.PerfMetricCallback) got::add, 1).run();
        new FirestoreTaskRunnable(perf, new NetworkRequestMetric("https://x", 200), (perf.PerfMetricCallback) got::add, 2).run();
        // Each of the three metric types reaches the callback once.
        assertEquals(3, got.size());
        // Both arguments reach the BiConsumer, so it records "session " + "report".
        new FirestoreTaskRunnable((com.google.android.gms.common.util.BiConsumer<String, reports.ReportEntry>) (a, b) -> got.add(a + b.text),
                "session ", new reports.ReportEntry("report"), 3).run();
        KeyEventDispatcher keys = new KeyEventDispatcher(event -> got.add(Arrays.asList(event)));
        keys.pressedKeys.put(2L, 1L);
        // The key-up for the pressed key empties pressedKeys. The reported list carries 1, 2 and
        // the event time 100.
        new FirestoreTaskRunnable(keys, new KeyPress(1, 2), new KeyEvent(99, 100, KeyEvent.ACTION_UP, 29, 0), 4).run();
        assertEquals(Arrays.asList("session report", Arrays.asList(false, 1L, 2L, 100L, true)), got.subList(3, 5));
        assertTrue(keys.pressedKeys.isEmpty());

        // Callbacks arrive from the loader's own thread, so the list must be thread-safe.
        List<String> told = new java.util.concurrent.CopyOnWriteArrayList<>();
        callbacks.EmojiLoaderCallback emoji = new callbacks.EmojiLoaderCallback() {
            @Override
            public void onSuccess(MetadataStore result) {
                told.add("loaded");
            }

            @Override
            public void onFailure(Throwable th) {
                told.add(th.getMessage());
            }
        };
        // The first attach fails because no font provider is available. After the provider is set
        // up with README.md, loading goes further and fails reading metadata.
        new BackgroundEmojiLoader(RuntimeEnvironment.getApplication()).attach(emoji);
        await(() -> told.size() == 1);
        examples.EngineAndSdkTasksExample.emojiFontProvider(RuntimeEnvironment.getApplication(), "README.md");
        new BackgroundEmojiLoader(RuntimeEnvironment.getApplication()).attach(emoji);
        await(() -> told.size() == 2);
        assertEquals(List.of("EmojiCompat font provider not available on this device.", "Cannot read metadata."), told);

        TaskCompletionSource<Object> viaBridge = new TaskCompletionSource<>();
        // Case 21 runs the callable and copies its task result into the source.
        new FirestoreTaskRunnable((firestoreapi.CallableTask) () -> Tasks.forResult("value"), (java.util.concurrent.Executor) Runnable::run, viaBridge, 21).run();
        TaskCompletionSource<Object> failing = new TaskCompletionSource<>();
        // Even an Error from the callable fails the source, with the message "Unhandled throwable
        // in callTask."
        new FirestoreTaskRunnable((firestoreapi.CallableTask) () -> {
            throw new StackOverflowError();
        }, (java.util.concurrent.Executor) Runnable::run, failing, 21).run();
        TaskCompletionSource<Object> mapped = new TaskCompletionSource<>();
        new TaskResultBridge(mapped).onSuccess(Map.of("a", 1));
        assertEquals("value", viaBridge.getTask().getResult());
        assertEquals("Unhandled throwable in callTask.", failing.getTask().getException().getMessage());
        assertEquals(Map.of("a", 1), mapped.getTask().getResult());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View leaving = new View(activity);
        // startViewTransition marks the view as leaving. Case 22 ends it and records the effect as
        // completed.
        container.startViewTransition(leaving);
        androidx.fragment.app.d_2 effect = new androidx.fragment.app.d_2();
        new FirestoreTaskRunnable(container, leaving, effect, 22).run();
        assertEquals(Arrays.asList(effect), effect.c.a.completed);
        androidx.fragment.app.Fragment in = new androidx.fragment.app.Fragment();
        in.enterTransitionCallback = new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots) {
                got.add(names);
            }
        };
        androidx.fragment.app.m_2 transition = new androidx.fragment.app.m_2();
        // The shared element name "hero" reaches the entering fragment's callback when the
        // transition ends.
        transition.sharedElements.put("hero", leaving);
        new FirestoreTaskRunnable(new androidx.fragment.app.B0_2(in), new androidx.fragment.app.B0_2(new androidx.fragment.app.Fragment()), transition, 23).run();
        assertEquals(List.of("hero"), got.get(got.size() - 1));

        int calls = com.applovin.impl.Calls.LOG.size();
        new FirestoreTaskRunnable(new com.applovin.impl.a1_2(), List.of(), new ads.AdResultListener() { }, 26).run();
        new FirestoreTaskRunnable(new com.applovin.impl.adview.a_2(), "a", "b", 27).run();
        new FirestoreTaskRunnable(new com.applovin.impl.g4_2(), (java.util.concurrent.Executor) Runnable::run, new com.applovin.impl.g4_2.b_2(), 29).run();
        // Each of the three tasks adds exactly one entry to the log.
        assertEquals(calls + 3, com.applovin.impl.Calls.LOG.size());
    }

    /**
     * Returns the result on success and the exception otherwise, so callers can assert on either.
     */
    private Object call(Map<String, Object> arguments) throws InterruptedException {
        TaskCompletionSource<Object> result = new TaskCompletionSource<>();
        onWorker(new FirestoreTaskRunnable(null, arguments, result, 24));
        return result.getTask().isSuccessful() ? result.getTask().getResult() : result.getTask().getException();
    }
}
