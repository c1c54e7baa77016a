package torlelia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.event.EngineFixture;
import app.event.ResultCallback;
import app.event.SdkStateHolder;
import app.event.TorleLiaHolder;
import app.event.json.LocalPreferences;
import collector.CollectorServer;
import event.tracker.EventRecord;
import event.tracker.EventType;
import io.flutter.plugin.common.MethodChannel;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import record.RecordSendCallback;

@RunWith(RobolectricTestRunner.class)
public class AttributionPollerTest {
    /**
     * The callbacks append from other threads while the test thread polls the list, so it must
     * allow reads and writes at the same time.
     */
    final List<Object> answers = new CopyOnWriteArrayList<>();
    CollectorServer collector;

    @Before
    public void start() throws Exception {
        collector = CollectorServer.start(0, null);
        EngineFixture.start(collector.url(), false);
        // Starts each test with an empty attribution cache so the tests can tell whether an answer
        // was cached.
        LocalPreferences.putString("attribution_cache", "");
        // Success answers are stored as JSON strings and errors as Integer codes, so the
        // assertions compare plain values.
        SdkStateHolder.sdk.options.callback = new ResultCallback() {
            public void onSuccess(JSONObject result) { answers.add(result.toString()); }
            public void onError(int errorCode) { answers.add(errorCode); }
        };
        // The deep-link callback stores the value as handed; the deep-link test reads it as a Map
        // with a "code" entry.
        SdkStateHolder.sdk.delayDeepLinkCallback = new RecordSendCallback(12, new HashMap(), new MethodChannel.Result() {
            public void success(Object value) { answers.add(value); }
            public void error(String errorCode, String errorMessage, Object errorDetails) { }
            public void notImplemented() { }
        });
    }

    @After
    public void stop() {
        collector.stop();
    }

    /**
     * Counts only HTTP attribution requests; TCP uploads have the path "tcp" and are not counted.
     */
    long attributionRequests() {
        return collector.uploads().stream().filter(u -> u.path.endsWith("/attr/v3")).count();
    }

    @Test
    public void httpPollingGivesUpAtItsLimitWithoutCachingAnything() throws Exception {
        AttributionPoller poller = new AttributionPoller();
        // Two retries allow exactly two HTTP requests before the poller answers 1002.
        poller.maxRetries = 2;
        // A daemon timer, so a pending retry cannot keep the JVM alive after the test.
        poller.timer = new Timer(true);
        poller.listenerRef = new WeakReference<>(poller);
        poller.requestAttribution();
        assertTrue(EngineFixture.await(() -> !answers.isEmpty()));
        assertEquals(List.of(1002), answers);
        assertEquals(2, attributionRequests());
        // A failed poll must leave the cache as it was, which here is empty.
        assertEquals("", LocalPreferences.getString("attribution_cache"));
    }

    @Test
    public void deferredDeepLinkFailuresAnswerTheirCodeOnce() throws Exception {
        new DeepLinkFetcher().request();
        // Each of these statuses must answer its own code exactly once.
        for (String status : new String[] {"100", "500"}) {
            DeepLinkFetcher.handleResponse(null, new JSONObject().put("status", status), SdkStateHolder.sdk.delayDeepLinkCallback, 0);
        }
        // Nothing ever accepts on this socket, so the request connects but gets no answer.
        try (ServerSocket silent = new ServerSocket(0)) {
            SdkStateHolder.sdk.domainConfig.receiverDomain = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            SdkStateHolder.sdk.getServerConfig().attributionTimeout = 1;
            new DeepLinkFetcher().request();
            // The sleep has to outlast the attributionTimeout of 1 set above.
            Thread.sleep(1500);
        } finally {
            // SdkStateHolder.sdk is shared by later tests, so the timeout is reset even when the
            // test fails.
            SdkStateHolder.sdk.getServerConfig().attributionTimeout = 0;
        }
        // The four codes arrive in this fixed order, and no failure may answer twice.
        assertEquals(List.of(1106, 1105, 1104, 1104), answers.stream().map(a -> ((Map<?, ?>) a).get("code")).toList());
        assertEquals(-1, SdkStateHolder.sdk.getSessionStats().deepLinkDuration);
    }

    @Test
    public void theInstallUploadStartsTcpPollingAndThreeTcpErrorsTurnToHttp() throws Exception {
        String host = "127.0.0." + (2 + (int) (Math.random() * 250));
        collector.startTcp(host);
        SdkStateHolder.sdk.domainConfig.tcpReceiverHost = host;
        // Mode 1 makes attribution polling use TCP.
        SdkStateHolder.sdk.getServerConfig().attributionMode = 1;
        try {
            TorleLiaHolder.instance.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL, "", null, null));
            EngineFixture.storeTracked();
            TorleLiaHolder.instance.reportEventImmediately();
            assertTrue(EngineFixture.await(() -> !answers.isEmpty()));
            String attribution = new JSONObject().put("_distinct_id", SdkStateHolder.sdk.getAdInfo().getDistinctId()).toString();
            assertEquals(List.of(attribution), answers);
            assertEquals(attribution, LocalPreferences.getString("attribution_cache"));
            // The attribution path goes inside the TCP body, with its slash escaped.
            assertTrue(collector.uploads().stream().anyMatch(u -> u.path.equals("tcp") && u.body.contains("attr\\/v3")));
            // A TCP answer must not also trigger an HTTP request.
            assertEquals(0, attributionRequests());

            SdkStateHolder.sdk.domainConfig.tcpReceiverHost = "127.0.0." + (2 + (Integer.parseInt(host.substring(8)) - 1) % 250);
            // This is the app.event poller, not the one in this package.
            new app.event.AttributionPoller().requestAttribution();
            assertTrue(EngineFixture.await(() -> answers.size() == 2));
            assertEquals(List.of(attribution, attribution), answers);
            // Once TCP keeps failing, the poll falls back to exactly one HTTP request.
            assertEquals(1, attributionRequests());

            // A receiver that takes the connection but never answers times out after attributionTimeout.
            try (ServerSocket silent = new ServerSocket(80, 50, InetAddress.getByName(SdkStateHolder.sdk.domainConfig.tcpReceiverHost))) {
                SdkStateHolder.sdk.getServerConfig().attributionTimeout = 1;
                new app.event.AttributionPoller().requestAttribution();
                assertTrue(EngineFixture.await(() -> answers.size() == 3));
            }
        } finally {
            // Restores the shared configuration so later tests use HTTP with no timeout override.
            SdkStateHolder.sdk.getServerConfig().attributionTimeout = 0;
            SdkStateHolder.sdk.getServerConfig().attributionMode = 0;
            SdkStateHolder.sdk.domainConfig.tcpReceiverHost = null;
        }
    }
}
