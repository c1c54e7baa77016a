package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import b2.RemoteConfigManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.zzal;
import com.google.firebase.auth.internal.zzz;
import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.TraceMetric;
import barcode.BitMatrix;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import k3.AnalyticsEventObserver;
import k3.AnalyticsListener;
import o3.AuthCredentialException;
import o3.ContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import p3.ProviderResult;
import q8.PropertyMap;
import sdk.callback.Instrument;
import t2.ConfigManager;
import S0.Wrapper;

@RunWith(RobolectricTestRunner.class)
public class ConfigParamsHolderTest {

    /**
     * The handler given here does nothing. Tests push calls in through deliverFromDart and collect
     * the replies themselves.
     */
    private final BinaryMessenger messenger = new BinaryMessenger((message, reply) -> { });

    private Object call(String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        messenger.deliverFromDart("remote-config", new MethodCall(method, arguments), replies::add);
        // Every method must reply exactly once. A missing or doubled reply fails the test here.
        assertEquals(method + " replies once", 1, replies.size());
        return replies.get(0);
    }

    private void registerRemoteConfigHandler() {
        // The trailing int picks which behaviour this ConfigParamsHolder takes. Each test here
        // uses a different one.
        new MethodChannel(messenger, "remote-config").setMethodCallHandler(new ConfigParamsHolder(3, false));
    }

    @Test
    public void deepLinkFailureAnswersTheHeldResultWithItsCode() {
        Object[] answer = new Object[1];
        new ConfigParamsHolder(new MethodChannel.Result() {
            @Override public void success(Object value) { answer[0] = value; }
            @Override public void error(String errorCode, String errorMessage, Object errorDetails) { }
            @Override public void notImplemented() { }
        }, 2).onFail(2);
        // The number passed to onFail comes back under "code", with an empty "data" map.
        assertEquals(Map.of("code", 2, "data", Map.of()), answer[0]);
    }

    @Test
    public void remoteConfigChannelKeepsWhatIsSetAndAnswersFetchesFromIt() throws Exception {
        registerRemoteConfigHandler();
        // Values with spaces and slashes: the map is stored as JSON, not parsed from its toString form.
        assertEquals(Collections.singletonList(null),
                call("setRemoteConfigEventProperties", Map.of("city", "New York", "url", "https://a.b/c")));
        assertEquals(Collections.singletonList(null), call("setRemoteConfigUserProperties", Map.of("tier", 2)));
        // Defaults are a JSON array of name/value objects. Fetching "k" gives "1" as a string, and
        // an unknown key like "other" gives null.
        assertEquals(Collections.singletonList(null), call("setRemoteDefaultConfig", "[{\"name\":\"k\",\"value\":1}]"));
        assertEquals(Collections.singletonList("1"), call("fastFetchRemoteConfig", "k"));
        assertEquals(Collections.singletonList(null), call("asyncFetchRemoteConfig", "other"));
        // The all-values fetch flattens the array into one JSON object keyed by name.
        assertEquals(Collections.singletonList("{\"k\":1}"), call("fastFetchRemoteConfigAll", null));
        assertEquals(Collections.singletonList("1"), call("asyncFetchRemoteConfig", "k"));
        assertEquals(Collections.singletonList("{\"k\":1}"), call("asyncFetchRemoteConfigAll", null));
        // refresh replies with a plain null, not a one-element list like the other methods.
        assertNull(call("refresh", null));
        // The stored properties are JSON objects, so typed getters return the original values and
        // types.
        RemoteConfigManager manager = RemoteConfigManager.instance;
        assertEquals("New York", manager.eventProperties.getString("city"));
        assertEquals("https://a.b/c", manager.eventProperties.getString("url"));
        assertEquals(2, manager.userProperties.getInt("tier"));
        assertEquals("k", manager.defaultConfig.getJSONObject(0).getString("name"));
    }

    @Test
    public void remoteConfigCallsWithoutArgumentsStillReply() {
        registerRemoteConfigHandler();
        // An empty key or a null map still gets exactly one reply of [null].
        assertEquals(Collections.singletonList(null), call("fastFetchRemoteConfig", ""));
        assertEquals(Collections.singletonList(null), call("setRemoteConfigEventProperties", null));
        assertEquals(Collections.singletonList(null), call("setRemoteConfigUserProperties", null));
    }

    @Test
    public void notificationParamsFallBackToLongKeysAndCheckTheirShapes() {
        Bundle push = new Bundle();
        // Only long-form keys are set. Asking getValue for the short "gcm.n." key still finds the
        // "gcm.notification." entry.
        push.putString("gcm.notification.title", "Hi");
        // The colour string becomes an ARGB int: #ff0000 gives 0xffff0000. The two numbers after
        // it stay as they are.
        push.putString("gcm.n.light_settings", "[\"#ff0000\", 1, 2]");
        // A vibrate list with a single entry is not accepted and reads back as null.
        push.putString("gcm.n.vibrate_timings", "[100]");
        push.putString("google.c.a.e", "1");
        push.putString("from", "sender");
        ConfigParamsHolder params = new ConfigParamsHolder(push);
        assertEquals("Hi", params.getValue("gcm.n.title"));
        assertArrayEquals(new int[] {0xffff0000, 1, 2}, params.getLightSettings());
        assertNull(params.getVibrateTimings());
        // filterBundle drops the notification keys and keeps only "google.c.a.e" and "from".
        assertEquals(Set.of("google.c.a.e", "from"), params.filterBundle().keySet());
    }

    @Test
    public void traceBecomesMetricWithCountersSubtracesAndSessions() {
        Trace trace = new Trace("load");
        // Duration is end minus start: 350 - 100 = 250 for the trace and 130 - 120 = 10 for the
        // child.
        trace.D = new Timer(100);
        trace.E = new Timer(350);
        Counter hits = new Counter("hits");
        // The counter value 3 is reported as the long 3L.
        hits.u.set(3);
        trace.x.put("hits", hits);
        Trace child = new Trace("child");
        child.D = new Timer(120);
        child.E = new Timer(130);
        trace.A_2.add(child);
        trace.z.add(new PerfSession("s1"));
        // The null session is dropped, so only "s1" is left.
        trace.z.add(null);
        TraceMetric metric = new ConfigParamsHolder(trace, 13).buildTraceMetric();
        assertEquals(250, metric.duration);
        assertEquals(Map.of("hits", 3L), metric.counters);
        assertEquals(10, metric.subtraces.get(0).duration);
        assertEquals("s1", metric.sessions.get(0).id);
        assertEquals(1, metric.sessions.size());
    }

    @Test
    public void upcAIsDrawnAsEan13WithLeadingZeroAndCheckDigit() {
        ConfigParamsHolder writer = new ConfigParamsHolder(0);
        // Format 15 draws the eleven digits as EAN-13 with a leading 0 and check digit 2. That
        // digit comes from 3×(0+6+0+2+1+5) = 42, plus 3+0+0+9+4 = 16, giving 58, which is 2 short
        // of 60.
        BitMatrix matrix = writer.encodeBarcode("03600029145", 15, new EnumMap<>(barcode.EncodeHint.class));
        StringBuilder modules = new StringBuilder();
        // 95 modules, one pixel each, centred in 200 pixels.
        for (int x = 52; x < 52 + 95; x++) {
            modules.append(matrix.get(x, 199) ? '1' : '0');
        }
        assertEquals("101" + "0001101" + "0111101" + "0101111" + "0001101" + "0001101" + "0001101" + "01010"
                + "1101100" + "1110100" + "1100110" + "1011100" + "1001110" + "1101100" + "101", modules.toString());
        // Format 8 rejects the same eleven digits with IllegalArgumentException.
        assertThrows("EAN_13", IllegalArgumentException.class,
                () -> writer.encodeBarcode("03600029145", 8, new EnumMap<>(barcode.EncodeHint.class)));
    }

    @Test
    public void propertyBuilderWrapsWhatWasPut() {
        ConfigParamsHolder builder = new ConfigParamsHolder(7);
        PropertyMap inner = new PropertyMap(new LinkedHashMap<>());
        builder.putProperty("a", inner);
        // wrapMap holds the very PropertyMap that was put, not a copy.
        assertSame(inner, builder.wrapMap().content.get("a"));
    }

    @Test
    public void entryListPrintsKeyEqualsValue() {
        ConfigParamsHolder list = new ConfigParamsHolder(10);
        // Entries print as value=key, so addEntry(5, "n") shows as "n=5".
        list.addEntry(5, "n");
        list.addEntry("x", "m");
        assertEquals("[n=5, m=x]", list.toString());
    }

    @Test
    public void providerBuildsConfigManagerOrHandsOutTheWrappedInstrument() {
        Context context = RuntimeEnvironment.getApplication();
        // With a ContextHolder, get builds a ConfigManager holding that application context.
        ConfigManager manager = (ConfigManager) new ConfigParamsHolder(new ContextHolder(context), 8).get();
        assertSame(context, manager.context);
        Instrument instrument = new Instrument();
        // With a Wrapper, get returns the wrapped object itself. A null inside throws
        // NullPointerException.
        assertSame(instrument, new ConfigParamsHolder(new Wrapper(instrument), 1).get());
        assertThrows(NullPointerException.class, () -> new ConfigParamsHolder(new Wrapper(null), 1).get());
    }

    /**
     * Implements both interfaces so one object fits either parameter type. Each event is recorded
     * as origin/name/value of "k".
     */
    static class Connector implements AnalyticsListener, AnalyticsEventObserver {
        final List<String> events = new ArrayList<>();

        @Override
        public void logEvent(String origin, String name, Bundle params) {
            events.add(origin + "/" + name + "/" + params.getString("k"));
        }
    }

    @Test
    public void crashlyticsEventGoesToTheAnalyticsConnectorAsAe() {
        Connector connector = new Connector();
        Bundle params = new Bundle();
        params.putString("k", "v");
        // The event goes out with origin "clx" and name "_ae", carrying the bundle as given.
        new ConfigParamsHolder(connector, 5).logAnalyticsEvent(params);
        assertEquals(List.of("clx/_ae/v"), connector.events);
    }

    @Test
    public void signInContinuationAttachesTheResolverCredential() throws Exception {
        zzal resolver = new zzal();
        ConfigParamsHolder continuation = new ConfigParamsHolder(resolver, 9);
        Task<Object> plain = Tasks.forResult(new zzz("user", "info", null));
        // While the resolver has no credential, the same task comes back untouched.
        assertSame(plain, continuation.then(plain));
        resolver.w = "cred";
        // Once a credential is set, a successful result is rebuilt with it and keeps its other
        // fields.
        zzz result = (zzz) ((Task<?>) continuation.then(plain)).getResult();
        assertEquals("user", result.n);
        assertEquals("cred", result.credential);
        AuthCredentialException failure = new AuthCredentialException();
        Task<?> failed = (Task<?>) continuation.then(Tasks.forException(failure));
        // The failure keeps its identity, and the credential is written onto it.
        assertSame(failure, failed.getException());
        assertEquals("cred", failure.credential);
    }

    @Test
    public void appIdCompletesTheProviderResult() {
        TaskCompletionSource<ProviderResult> source = new TaskCompletionSource<>();
        // onSuccess completes the source with a ProviderResult carrying the app id.
        new ConfigParamsHolder(source, 6).onSuccess("app-1");
        assertEquals("app-1", source.getTask().getResult().appId);
    }
}
