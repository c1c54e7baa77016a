package examples;

import static app.event.EngineFixture.await;

import app.dispatch.DispatchTask;
import app.dispatch.FirestoreTaskRunnable;
import appcore.CoreApp;
import authresult.TokenResult;
import bridge.PluginState;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzaf;
import com.sun.net.httpserver.HttpServer;
import coreplugin.InitializeResponse;
import crashlytics.CrashlyticsPlugin;
import delivery.DeliveryContext;
import delivery.DeliveryRuntime;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pigeon.bridge.AuthContext;
import pigeon.bridge.AuthResultReply;
import priority.Urgency;
import reports.ReportSender;
import runtime.CrashlyticsController;
import sending.ReportTransport;

/**
 * Does the part of the FlutterFire plugins' channel handlers and of Crashlytics' runtime: firebase_core
 * reinitializes the sign-in plugin, deletes an app and initializes two (each with its plugins' constants,
 * Crashlytics' per app), the sign-in plugin asks for a user's ID token, Crashlytics sets custom keys, the Functions
 * plugin calls a function on an emulator (a local server here), and Crashlytics flushes its reports on a
 * thread and waits on the latch; prints what comes out.
 * Run: mvn -q test -Dtest=FirebasePluginsExample
 */
@RunWith(RobolectricTestRunner.class)
public class FirebasePluginsExample {
    @Test
    public void start() throws Exception {
        PluginState auth = new PluginState();
        auth.listeners.put("[DEFAULT]", "id-token listener");
        // The static await returns the task, so its outcome can be read on the same line.
        System.out.println("reinitialized: " + await(auth.didReinitializeFirebaseCore()).isSuccessful() + ", listeners " + auth.listeners);

        CoreApp.initializeApp(new FirebaseOptions("key", "app-id", "project", "sender"), "secondary");
        TaskCompletionSource<Void> deleted = new TaskCompletionSource<>();
        // Runs on the plugin's own thread pool; the lookup below is expected to throw, and its
        // message is printed. If it does not throw, nothing prints.
        FlutterFirebasePlugin.cachedThreadPool.execute(new DispatchTask(21, "secondary", deleted));
        await(deleted.getTask());
        try {
            CoreApp.getInstance("secondary");
        } catch (IllegalStateException gone) {
            System.out.println("after delete: " + gone.getMessage());
        }

        // The default app is deleted first, so its name is free for the new options.
        CoreApp.getByName("[DEFAULT]").delete();
        CoreApp app = CoreApp.initializeApp(new FirebaseOptions("key", "app-id", "demo-project", "sender"), "[DEFAULT]");
        // Registered before the loop so its constants appear in each app's pluginConstants.
        FlutterFirebasePluginRegistry.registerPlugin("plugins.flutter.io/firebase_crashlytics", new CrashlyticsPlugin());
        // A second app with a different app id shows that the constants are kept per app.
        for (CoreApp each : List.of(app, CoreApp.initializeApp(new FirebaseOptions("key", "app-id-2", "demo-project", "sender"), "second"))) {
            TaskCompletionSource<Object> initialized = new TaskCompletionSource<>();
            FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTaskRunnable(null, each, initialized, 12));
            InitializeResponse response = (InitializeResponse) await(initialized.getTask()).getResult();
            System.out.println("initialized " + response.name + " " + response.options + " " + response.pluginConstants);
        }

        zzaf user = new zzaf("ann");
        // Binds the user to the same app name that the AuthContext below asks for.
        user.v = "[DEFAULT]";
        FirebaseAuth.getInstance(app).user = user;
        // The token for ann is stored ahead of time, so the request is answered from it.
        FirebaseAuth.getInstance(app).tokens.put("ann", new TokenResult("id-token", 1_900_000_000L, 1_800_000_000L, 1_800_000_000L, "password", Map.of()));
        // Not awaited: the id token line can come after later output.
        FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTaskRunnable(new AuthContext("[DEFAULT]", null),
                new AuthResultReply(new ArrayList<>(), reply -> System.out.println("id token: " + reply), 0), false, 11));

        CrashlyticsController crashlytics = new CrashlyticsController();
        TaskCompletionSource<Object> keys = new TaskCompletionSource<>();
        // The map's entries become the custom keys printed below.
        FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTaskRunnable(Map.of("level", 3, "mode", "hard"), crashlytics, keys, 14));
        await(keys.getTask());
        System.out.println("custom keys: " + crashlytics.customKeys);

        // Port 0 lets the system pick a free port, which is read back into the origin.
        HttpServer emulator = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        emulator.createContext("/", exchange -> {
            // The body echoes the request path inside a result object, so the printed result shows
            // which path the plugin called.
            byte[] body = ("{\"result\":{\"echo\":\"" + exchange.getRequestURI().getPath() + "\"}}").getBytes();
            // The body's length is sent as the fixed content length, so exactly these bytes
            // follow.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        emulator.start();
        TaskCompletionSource<Object> called = new TaskCompletionSource<>();
        FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTaskRunnable(null, Map.of("appName", "[DEFAULT]",
                "functionName", "greet", "origin", "http://127.0.0.1:" + emulator.getAddress().getPort(), "timeout", 5000,
                "limitedUseAppCheckToken", false, "parameters", Map.of("name", "Ann")), called, 24));
        System.out.println("function answered " + await(called.getTask()).getResult());
        emulator.stop(0);

        DeliveryContext crashReports = new DeliveryContext("crash-reports", Urgency.DEFAULT);
        // Queued before the flush, so the sender has a report to send.
        DeliveryRuntime.getInstance().send(crashReports, "report-1");
        CountDownLatch flushed = new CountDownLatch(1);
        new Thread(new DispatchTask(2, new ReportSender(new ReportTransport(crashReports)), flushed)).start();
        // Blocks with no timeout until the sender task counts the latch down.
        flushed.await();
    }
}
