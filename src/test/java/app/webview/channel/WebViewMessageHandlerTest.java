package app.webview.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.WebStorage;
import app.component.ComponentSource;
import app.executor.DefaultExecutor;
import app.runner.MessageChannel;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import pigeon.bridge.AuthErrorResult;

@RunWith(RobolectricTestRunner.class)
public class WebViewMessageHandlerTest {
    private static final String CHANNEL = "dev.flutter.pigeon.webview_flutter_android.";

    @Test
    public void dartErrorsAndMissingEnvelopesAreLoggedAgainstTheChannel() {
        Object[] dart = new Object[1];
        MessageChannel channel = new MessageChannel(new BinaryMessenger((m, reply) -> reply.reply(dart[0])),
                CHANNEL + "WebViewClient.onReceivedRequestError", new StandardCodec(), null);
        // Three Dart answers: an empty list is a success and logs nothing, a three-element list is
        // an error with code "bad", and null means no reply envelope.
        for (Object answer : Arrays.asList(List.of(), Arrays.asList("bad", "Dart failed", null), null)) {
            dart[0] = answer;
            channel.send(List.of(1L), new WebViewMessageHandler(19));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Logger");
        // Two log entries: the Dart error and the missing-envelope failure.
        assertEquals(2, logs.size());
        assertEquals("bad", ((AuthErrorResult) logs.get(0).throwable).code);
        assertEquals("Unable to establish connection on channel: '" + CHANNEL
                + "WebViewClient.onReceivedRequestError'.", logs.get(1).throwable.getMessage());
    }

    @Test
    public void deleteAllDataRepliesNullOrTheFailure() {
        // The engine replies null to every message sent to Dart.
        BinaryMessenger engine = new BinaryMessenger((m, reply) -> reply.reply(null));
        new MessageChannel(engine, CHANNEL + "WebStorage.deleteAllData", new StandardCodec(), null)
                .setMessageHandler(new WebViewMessageHandler(0));
        List<Object> replies = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        engine.deliverFromDart(CHANNEL + "WebStorage.deleteAllData", List.of(new WebStorage() {
            @Override
            public void deleteAllData() {
                deleted.add("all");
            }
        }), replies::add);
        engine.deliverFromDart(CHANNEL + "WebStorage.deleteAllData", List.of(new WebStorage() {
            @Override
            public void deleteAllData() {
                throw new IllegalStateException("no storage");
            }
        }), replies::add);
        assertEquals(List.of("all"), deleted);
        // Success replies with a one-element list holding null. Failure replies with a list that
        // starts with the exception's simple class name.
        assertEquals(Arrays.asList((Object) null), replies.get(0));
        assertEquals("IllegalStateException", ((List<?>) replies.get(1)).get(0));
    }

    @Test
    public void componentFactoryBuildsEachKindsInstance() {
        ComponentSource container = new ComponentSource() { };
        // Kind 24 returns the same scheduled pool on every call, while 25 builds a separate one.
        Object pool = new WebViewMessageHandler(24).create(container);
        assertTrue(pool instanceof ScheduledExecutorService);
        assertSame(pool, new WebViewMessageHandler(24).create(container));
        assertNotSame(pool, new WebViewMessageHandler(25).create(container));
        // Kind 26 returns the value held in ExecutorsRegistrar.b, and kind 23 returns a registrar
        // that keeps the container it was given.
        assertSame(ExecutorsRegistrar.b.get(), new WebViewMessageHandler(26).create(container));
        assertSame(container, ((FirebasePerfRegistrar) new WebViewMessageHandler(23).create(container)).container);
        assertSame(DefaultExecutor.INSTANCE, new WebViewMessageHandler(3).create(container));
    }
}
