package callbacks;

import static app.event.EngineFixture.await;
import static app.event.EngineFixture.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Z6.DatabaseContext;
import Z6.FirestorePlugin;
import android.app.Activity;
import android.content.Intent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import app.webview.channel.WebViewAuthHandler;
import auth.AuthTokenFetcher;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.tasks.Task;
import com.sun.net.httpserver.HttpServer;
import database.TransactionHandler;
import emulator.EmulatorSettings;
import firebasecore.CallableOptions;
import functions.CallOptions;
import functions.CallableResult;
import functions.FunctionsClient;
import io.flutter.plugin.common.BinaryMessenger;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import security.PublicKeyLoader;

/** Cloud Functions calls, Transaction.get, the key fetch, sign-in recovery and the webview's credential request. */
@RunWith(RobolectricTestRunner.class)
public class CallbackTasksTest {
    private final List<Object> got = new ArrayList<>();
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, stopped in
     * stop().
     */
    private final HttpServer server = serve();

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void functionsAreCalledByNameThroughTheEmulatorOrACustomDomainAndByUrl() throws Exception {
        // The server binds port 0, so the system picks a free port and it is read back here.
        int port = server.getAddress().getPort();
        CallOptions options = new CallOptions(new CallableOptions(false));
        FunctionsClient functions = new FunctionsClient("proj", "europe-west1");
        functions.emulatorSettings = new EmulatorSettings();
        functions.emulatorSettings.host = "127.0.0.1";
        functions.emulatorSettings.port = port;
        // With emulator settings the path is /project/region/name, and the arguments are wrapped
        // under "data"; the server echoes path and body back as the result.
        assertEquals("/proj/europe-west1/hello {\"data\":{\"x\":1}}", data(functions.call("hello", Map.of("x", 1), options)));
        // When the region is a URL it serves as the base, so the path is just /hello, and null
        // arguments are sent as JSON null.
        assertEquals("/hello {\"data\":null}", data(new FunctionsClient("proj", "http://127.0.0.1:" + port).call("hello", null, options)));
        // A call by URL uses that URL as given, including its path.
        assertEquals("/direct {\"data\":[2]}", data(functions.call(new URL("http://127.0.0.1:" + port + "/direct"), List.of(2), options)));
        Task<Object> failed = await(functions.call("fail", null, options));
        // The error body's status and message become the exception message.
        assertEquals("NOT_FOUND: no such function", failed.getException().getMessage());
    }

    @Test
    public void transactionGetAnswersTheSnapshotAndTheKeyIsFetched() throws Exception {
        DatabaseContext app = new DatabaseContext("[DEFAULT]", "transactions");
        FirestorePlugin.getFirestore(app).documents.put("users/a", Map.of("name", "a"));
        FirestorePlugin plugin = new FirestorePlugin();
        plugin.handlers.put("t1", new TransactionHandler());
        V6.FirestoreResultReply reply = new V6.FirestoreResultReply(new ArrayList<>(), got::add, 0);
        // onWorker runs the task off the test thread; the final 1 selects the transaction get.
        onWorker(new TaskRunnable(plugin, app, "users/a", "t1", reply, 1));
        // t2 has no registered handler, so the reply is an error whose message sits at index 1.
        onWorker(new TaskRunnable(plugin, app, "users/a", "t2", new V6.FirestoreResultReply(new ArrayList<>(), got::add, 0), 1));
        Map<?, ?> snapshot = (Map<?, ?>) ((List<?>) got.get(0)).get(0);
        assertEquals(Map.of("name", "a"), snapshot.get("data"));
        assertEquals("Transaction.getDocument(): No transaction handler exists for ID: t2", ((List<?>) got.get(1)).get(1));

        URL keys = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/keys");
        assertEquals("abc", PublicKeyLoader.load(Executors.newSingleThreadExecutor(), keys, "kid", 5000));
        // A kid missing from the key map gives an empty string, not an exception.
        assertEquals("", PublicKeyLoader.load(Executors.newSingleThreadExecutor(), keys, "other", 5000));
    }

    @Test
    public void signInRecoveryNeedsAnActivityAndWebViewCredentialRequestsGoToDart() {
        AuthTokenFetcher fetcher = new AuthTokenFetcher();
        results.ResultCallback callback = got::add;
        UserRecoverableAuthException cause = new UserRecoverableAuthException("consent", new Intent("consent"));
        // Without an activity, recovery fails and the error message is the foreground notice
        // followed by the cause's message.
        new TaskRunnable(fetcher, true, callback, cause, "a@b.c", 7).run();
        fetcher.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Once an activity exists, one of the next two runs starts the consent intent and records
        // the callback, and the other reports "consent".
        new TaskRunnable(fetcher, true, callback, cause, "a@b.c", 7).run();
        new TaskRunnable(fetcher, true, callback, cause, "a@b.c", 7).run();
        assertEquals(53294, Shadows.shadowOf(fetcher.activity).getNextStartedActivityForResult().requestCode);
        assertSame(callback, fetcher.pendingOperation.callback);
        assertEquals("Cannot recover auth because app is not in foreground. consent", ((plugin.PluginError) got.get(0)).getMessage());
        assertEquals("consent", ((plugin.PluginError) got.get(1)).getMessage());

        List<Object[]> sent = new ArrayList<>();
        // Each message sent is captured as [channel name, argument list].
        BinaryMessenger engine = new BinaryMessenger((message, reply) -> sent.add((Object[]) message));
        WebViewAuthHandler client = examples.WebViewAuthExample.client(engine);
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        HttpAuthHandler handler = new HttpAuthHandler() { };
        client.onReceivedHttpAuthRequest(view, handler, "host", "realm");
        assertEquals("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", sent.get(0)[0]);
        // The Dart side receives the client, view, handler, host and realm in that order.
        assertEquals(Arrays.asList(client, view, handler, "host", "realm"), sent.get(0)[1]);
    }

    @Test
    public void adSdkListenersAndRunnablesReachTheirSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Calls.LOG is static and shared, so only the growth over this count is checked.
        int calls = com.applovin.impl.Calls.LOG.size();
        com.applovin.impl.sdk.ad.b_2 ad = new com.applovin.impl.sdk.ad.b_2();
        new CallbackAdapter(new com.applovin.impl.j2_2(), new com.applovin.impl.l_2(), new com.applovin.impl.m_2(),
                new com.applovin.impl.sdk.j_2(), 0).a(Robolectric.buildActivity(com.applovin.mediation.MaxDebuggerAdUnitDetailActivity.class).get());
        new CallbackAdapter(new com.applovin.impl.j_2(), new com.applovin.impl.sdk.j_2(), new com.applovin.impl.l_2(),
                new com.applovin.impl.m_2(), 0).a(new com.applovin.impl.d2(), new com.applovin.impl.j2_2());
        new CallbackAdapter(new com.applovin.impl.sdk.AppLovinAdServiceImpl(), new com.applovin.sdk.AppLovinAdLoadListener() { },
                new org.json.JSONObject(), new com.applovin.impl.s_2(), 0).a(ad);
        new CallbackAdapter(new com.applovin.impl.sdk.d_2(), (com.applovin.impl.sdk.d_2.a_2) loaded -> { },
                new com.applovin.impl.sdk.c_2.a_2(), new com.applovin.impl.s_2(), 0).a(ad, "zone");
        new TaskRunnable(new com.applovin.impl.h2(), new androidx.lifecycle.o_2(), new com.applovin.sdk.AppLovinAd() { }, new android.widget.FrameLayout(activity), activity).run();
        new TaskRunnable(new com.applovin.impl.mediation.MediationServiceImpl(), new com.applovin.impl.t2_2(),
                new com.applovin.impl.mediation.g_2(), activity, new com.applovin.impl.mediation.ads.a_2.a_3(), 4).run();
        android.view.View view = new android.view.View(activity);
        new TaskRunnable(new com.applovin.impl.z0_2(), view, new android.widget.FrameLayout(activity), view.getViewTreeObserver(),
                new com.applovin.impl.X0_2(), 5).run();
        // The four adapters and three runnables together add seven entries.
        assertEquals(calls + 7, com.applovin.impl.Calls.LOG.size());
        new TaskRunnable(new com.vungle.ads.internal.load.MraidJsLoader.DownloadResultListener() { }, new com.vungle.ads.internal.model.AdPayload(),
                new com.vungle.ads.internal.util.PathProvider(), new com.vungle.ads.internal.downloader.Downloader(),
                new com.vungle.ads.internal.executor.VungleThreadPoolExecutor(), 6).run();
        assertEquals("MraidJsLoader.a", com.vungle.ads.internal.Calls.LOG.get(com.vungle.ads.internal.Calls.LOG.size() - 1).get(0));
        new TaskRunnable(new com.inmobi.media.Y1_2(), new com.inmobi.media.T1_2(), new android.os.Handler(android.os.Looper.getMainLooper()),
                new com.inmobi.media.Z1_2(), new WebView(activity), 9).run();
        assertEquals("Y1_2.a", com.inmobi.media.Calls.last().get(0));
    }

    /**
     * This is a loopback echo server: "/keys" returns a kid map, paths ending in "/fail" get a 404
     * with an error body, and everything else returns its path and request body as a JSON string
     * result.
     */
    private static HttpServer serve() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String path = exchange.getRequestURI().getPath();
                String reply = path.equals("/keys") ? "{\"kid\":\"abc\"}"
                        : path.endsWith("/fail") ? "{\"error\":{\"status\":\"NOT_FOUND\",\"message\":\"no such function\"}}"
                        : "{\"result\":" + org.json.JSONObject.quote(path + " " + body) + "}";
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                // The declared length must be the UTF-8 byte count, not the character count.
                exchange.sendResponseHeaders(path.endsWith("/fail") ? 404 : 200, bytes.length);
                // Closing the response body ends the exchange.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * await waits for the task, then the callable result's data is taken out.
     */
    private static Object data(Task<Object> call) throws InterruptedException {
        return ((CallableResult) await(call).getResult()).data;
    }
}
