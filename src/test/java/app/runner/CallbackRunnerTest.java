package app.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import app.webview.channel.WebViewAuthHandler;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.inmobi.media.Calls;
import com.inmobi.media.Ob;
import com.inmobi.media.Sb;
import io.flutter.plugin.common.BinaryMessenger;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallbackRunnerTest {
    @Test
    public void intentTaskCompletesEvenWhenHandlingThrows() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        IntentHandler failing = intent -> {
            throw new IllegalStateException(intent.getAction());
        };
        try {
            // The handler's exception still propagates out of run().
            new CallbackRunner(failing, new Intent("com.google.firebase.MESSAGING_EVENT"), done, 0).run();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("com.google.firebase.MESSAGING_EVENT", expected.getMessage());
        }
        // The task completes even so, and a caller waiting on it is not left blocked.
        assertTrue(done.getTask().isComplete());
    }

    @Test
    public void aLoadingRequestGoesToDartAndAFailedReplyNamesItsChannel() {
        List<Object[]> sent = new ArrayList<>();
        // The fake messenger records each message and answers with an error reply of code, message
        // and details.
        BinaryMessenger engine = new BinaryMessenger((message, reply) -> {
            sent.add((Object[]) message);
            reply.reply(Arrays.asList("error", "Dart failed", null));
        });
        WebViewAuthHandler client = examples.WebViewAuthExample.client(engine);
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> null);
        // The request goes to Dart without waiting for an answer; the method answers false
        // straight away.
        assertFalse(client.shouldOverrideUrlLoading(view, request));
        // The send is posted to the main looper and happens only once it is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", sent.get(0)[0]);
        // The arguments are client, view and request, in that order.
        assertEquals(List.of(client, view, request), sent.get(0)[1]);
        app.result.ResultHolder holder = new app.result.ResultHolder(4);
        new com.anythink.debug.manager.c_2(holder, 4).reply(null); // the auth request's reply
        // A null reply ends as an error whose message names the auth-request channel.
        assertTrue(holder.error.getMessage().endsWith("WebViewClient.onReceivedHttpAuthRequest'."));
    }

    @Test
    public void perfSessionUpdateAndAdSdkCallsReachTheirTargets() {
        SessionManager manager = new SessionManager();
        PerfSession session = new PerfSession("s1");
        // Mode 2 hands the session to the manager.
        new CallbackRunner(manager, RuntimeEnvironment.getApplication(), session, 2).run();
        assertSame(session, manager.perfSession);
        Sb listener = new Sb();
        // The recorded call lists its name first, then the url, the map and the listener.
        new CallbackRunner("https://ads.example/click", Map.of("k", "v"), listener, 5).run();
        assertEquals(List.of("Ob.c", "https://ads.example/click", Map.of("k", "v"), listener), Calls.last());
    }
}
