package torlelia.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.event.EngineFixture;
import app.event.SdkConfig;
import app.event.SdkStateHolder;
import app.event.TorleLiaHolder;
import app.event.json.EventJsonHelper;
import app.event.json.LocalPreferences;
import app.handlers.ChannelHandler;
import b2.RemoteConfigManager;
import collector.CollectorServer;
import event.tracker.EventRecord;
import event.tracker.EventType;
import host.HostExample;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TorleLiaPluginTest {
    /**
     * The trailing space separates the channel from the method. Each host input line reads
     * "<channel> <method> [arguments]".
     */
    static final String API = "com.solar.engine.sdk/api ";
    final List<String> toDart = new ArrayList<>();
    FlutterPlugin.FlutterPluginBinding binding;

    /** The engine starts once per JVM: each test starts it anew on its own application. */
    @Before
    public void freshEngine() {
        Application app = RuntimeEnvironment.getApplication();
        // Points the static preferences at this test's application, so values written by an
        // earlier test's application are not read.
        LocalPreferences.init(app);
        LocalPreferences.preferences = app.getSharedPreferences("se_sdk_preferences", 0);
        // Clears the started and enabled state, so this test's init runs the engine start again.
        TorleLiaHolder.instance.initialized.set(false);
        TorleLiaHolder.instance.enabled = false;
        // User properties left by an earlier test would otherwise show up in this test's events.
        SdkStateHolder.sdk.userProperties = null;
        if (SdkStateHolder.sdk.timer == null) {
            // No flush is scheduled behind other tests' backs: the engine start finds a timer.
            SdkStateHolder.sdk.timer = new java.util.Timer(true);
        }
        // Each outgoing call is recorded as "method arguments". The message is an array whose
        // second element is the MethodCall.
        binding = new FlutterPlugin.FlutterPluginBinding(app, new BinaryMessenger((message, reply) -> {
            MethodCall call = (MethodCall) ((Object[]) message)[1];
            toDart.add(call.method + " " + call.arguments);
        }));
    }

    static String host(String... calls) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The leading API prefixes the first call, and the join prefixes every later one.
        // host("a", "b") reads "…api a\n…api b".
        HostExample.run(new StringReader(API + String.join("\n" + API, calls)), new PrintStream(out, true));
        return out.toString();
    }

    static Object call(TorleLiaPlugin plugin, String method, Object arguments) throws InterruptedException {
        // "no reply" is a sentinel: any real answer, null included, replaces it.
        Object[] reply = {"no reply"};
        plugin.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) { reply[0] = result; }
            // An error is recorded as its code alone.
            public void error(String code, String message, Object details) { reply[0] = code; }
            public void notImplemented() { reply[0] = "not implemented"; }
        });
        // Polls up to 300 times at 10 ms each, about 3 s, idling the main looper each round
        // because replies may be posted there. After that it returns "no reply".
        for (int i = 0; i < 300 && "no reply".equals(reply[0]); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return reply[0];
    }

    Object fromDart(String channel, String method) {
        Object[] reply = {"no reply"};
        // The reply is read at once, so an answer posted later leaves "no reply".
        binding.getBinaryMessenger().deliverFromDart(channel, new MethodCall(method, null), r -> reply[0] = r);
        return reply[0];
    }

    /** Sends a Dart call on the plugin's channel; the list gets each reply, now or later. */
    List<Object> send(String method, Object arguments) {
        // Copy-on-write, because replies may be added from other threads while the test reads the
        // list.
        List<Object> replies = new java.util.concurrent.CopyOnWriteArrayList<>();
        binding.getBinaryMessenger().deliverFromDart("com.solar.engine.sdk/api", new MethodCall(method, arguments),
                r -> replies.add(((List<?>) r).get(0)));
        return replies;
    }

    static Object initWithCallBack(TorleLiaPlugin plugin, Map<String, Object> arguments) throws InterruptedException {
        // Clearing the flag lets the same plugin initialize again and return a fresh result code.
        TorleLiaHolder.instance.initialized.set(false);
        return call(plugin, "initializeWithCallBack", arguments);
    }

    @Test
    public void hostCallsAnswerNullBeforeInitThenKeepIdentityAndProperties() throws Exception {
        String out = host("getDistinctId", "getVisitorID", "getAccountID", "getPresetProperties", "noSuchMethod",
                "preInitialize {\"appkey\":\"k\"}",
                "initializeWithCallBack {\"appkey\":\"k\",\"flutterVersion\":\"3.22.0\",\"config\":{\"isGDPRArea\":\"true\",\"adPersonalizationEnabled\":\"false\",\"adUserDataEnabled\":\"false\",\"customDomainData\":{\"enable\":\"true\",\"receiverDomain\":\"http://127.0.0.1:1\",\"ruleDomain\":\"http://127.0.0.1:1\"}}}",
                "setVisitorID \"v1\"", "getVisitorID", "login \"a1\"", "getAccountID", "logout", "getAccountID",
                "setChannel \"store\"", "setGDPRArea false",
                "setSuperProperties {\"i\":1,\"l\":12345678901,\"d\":0.5,\"b\":true,\"s\":\"x\",\"li\":[\"a\",2],\"m\":{\"k\":\"v w\"}}",
                "unsetSuperProperty \"s\"", "setPresetEventProperties {\"index\":1,\"customProperties\":{\"p\":\"v w\"}}",
                "getPresetProperties");
        // Before init, the id getters answer null and the preset properties answer {}. After
        // logout, the account id is the empty string, so nothing is printed before the newline.
        for (String reply : new String[] {"getDistinctId -> success null", "getVisitorID -> success null",
                "getAccountID -> success null", "getPresetProperties -> success {}\n", "noSuchMethod -> not implemented",
                "initializeWithCallBack -> success 0", "getVisitorID -> success v1", "getAccountID -> success a1",
                "getAccountID -> success \n", "\"_channel\":\"store\"", "\"_visitor_id\":\"v1\"", "\"_appkey\":\"k\"",
                "\"_device_model\":\"" + EventJsonHelper.getDeviceProperties(new EventRecord(EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, "", null, null)).get("_device_model") + "\""}) {
            // The failure message includes the whole host output, to show what was actually
            // printed.
            assertTrue(reply + " in " + out, out.contains(reply));
        }
        assertEquals("v1", LocalPreferences.getString("visitor_id"));
        assertEquals("", LocalPreferences.getString("account_id"));
        assertFalse(SdkStateHolder.sdk.options.gdprArea);
        assertFalse(SdkStateHolder.sdk.options.adPersonalizationEnabled || SdkStateHolder.sdk.options.adUserDataEnabled);
        assertEquals("3.22.0", SdkStateHolder.sdk.sdkInfo.subLibVersion);
        JSONObject stored = new JSONObject(LocalPreferences.getString("se_user_property"));
        // Copying only the listed keys leaves out "s", which unsetSuperProperty removed. "l" must
        // survive as a number beyond int range: 12345678901.
        assertEquals("{\"i\":1,\"l\":12345678901,\"d\":0.5,\"b\":true,\"li\":[\"a\",2],\"m\":{\"k\":\"v w\"}}",
                new JSONObject(stored, new String[] {"i", "l", "d", "b", "s", "li", "m"}).toString());
        JSONObject start = new JSONObject();
        EventJsonHelper.appendEventFields(start, new EventRecord(EventType.TRACK_EVENT_TYPE_APPLICATION_START, "", null, null));
        JSONObject install = new JSONObject();
        EventJsonHelper.appendEventFields(install, new EventRecord(EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL, "", null, null));
        // The custom property set for index 1 reaches start events but not install events. The
        // super property "i" is merged in as well.
        assertEquals("v w", start.getJSONObject("custom_properties").get("p"));
        assertEquals(1, start.getJSONObject("custom_properties").get("i"));
        assertFalse(install.getJSONObject("custom_properties").has("p"));
    }

    @Test
    public void theFirstDayIsTheFirstLaunchsCalendarDayKeptAcrossLaunches() throws Exception {
        TorleLiaPlugin plugin = new TorleLiaPlugin();
        plugin.onAttachedToEngine(binding);
        call(plugin, "preInitialize", Map.of("appkey", "k"));
        Map<String, Object> init = Map.of("appkey", "k", "config", Map.of("customDomainData",
                Map.of("enable", "true", "receiverDomain", "http://127.0.0.1:1", "ruleDomain", "http://127.0.0.1:1")));
        for (boolean firstDay : new boolean[] {true, false}) {
            assertEquals(0, initWithCallBack(plugin, init));
            for (EventType type : new EventType[] {EventType.TRACK_EVENT_TYPE_APPLICATION_START, EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT}) {
                assertEquals(firstDay, EventJsonHelper.getDeviceProperties(new EventRecord(type, "", null, null)).getBoolean("_is_first_day"));
            }
            // Moving the stored first-day window to a day ago makes the next init a later day.
            // _is_first_day must then be false for start and custom events alike.
            long dayAgo = System.currentTimeMillis() - 86_400_000L; // the next launch: the first one was a day ago
            LocalPreferences.putLong("first_day_start", dayAgo - 1000);
            LocalPreferences.putLong("first_day_end", dayAgo);
        }
    }

    @Test
    public void initializeWithCallBackAnswersEachFailureCode() throws Exception {
        TorleLiaPlugin plugin = new TorleLiaPlugin();
        plugin.onAttachedToEngine(binding);
        // Result codes: 101 before preInitialize, 102 for an empty appkey, 110 for an enabled
        // custom domain without domains, and 103 after detaching.
        assertEquals(101, initWithCallBack(plugin, Map.of("appkey", "k")));
        call(plugin, "preInitialize", Map.of());
        // A preInitialize without an appkey must not mark pre-init as done.
        assertFalse(LocalPreferences.preferences.getBoolean("is_pre_init", false));
        call(plugin, "preInitialize", Map.of("appkey", "k"));
        assertEquals(102, initWithCallBack(plugin, Map.of("appkey", "")));
        assertEquals(110, initWithCallBack(plugin, Map.of("appkey", "k", "config", Map.of("customDomainData", Map.of("enable", "true")))));
        plugin.onDetachedFromEngine(binding);
        // After detaching, the channel's reply is null.
        assertNull(fromDart("com.solar.engine.sdk/api", "getDistinctId"));
        assertEquals(103, initWithCallBack(plugin, Map.of("appkey", "k")));
    }

    @Test
    public void initializeTakesTheConfigMapAndAttributionFailuresGoToDart() throws Exception {
        TorleLiaPlugin plugin = new TorleLiaPlugin();
        plugin.onAttachedToEngine(binding);
        call(plugin, "preInitialize", Map.of("appkey", "k"));
        Map<String, Object> config = Map.of("isDebugModel", "false", "isCoppaEnabled", "true", "isKidsAppEnabled", "true",
                "adPersonalizationEnabled", "false", "logEnabled", "true",
                "customDomainData", Map.of("enable", "true", "receiverDomain", "http://127.0.0.1:1", "ruleDomain", "http://127.0.0.1:1"),
                "remoteConfigData", Map.of("enable", "true", "mergeType", "1", "customIDProperties", Map.of("tier", "gold")));
        assertNull(call(plugin, "initialize", Map.of("appkey", "k", "config", config)));
        SdkConfig options = SdkStateHolder.sdk.options;
        assertTrue(options.coppaEnabled && options.kidsAppEnabled && options.logEnabled && !options.debugMode);
        assertEquals(Boolean.FALSE, options.adPersonalizationEnabled);
        // The receiver domain is stored with a trailing slash added.
        assertEquals("http://127.0.0.1:1/", SdkStateHolder.sdk.domainConfig.receiverDomain);
        assertEquals("gold", options.channel.customIDProperties.get("tier"));
        RemoteConfigManager.instance.defaultConfig = null;
        // With no default config, fetching everything answers a list holding "{}".
        assertEquals(List.of("{}"), fromDart("com.solar.engine.remote.config.sdk/api", "fastFetchRemoteConfigAll"));

        // Both paths forward attribution failures to Dart through the main looper, hence the idle
        // before the check.
        options.callback.onError(1002);
        new ChannelHandler(plugin, 26).onError(1003);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("se-on-attribute-fail-received-data {result=1002}",
                "se-on-attribute-fail-received-data {result=1003}"), toDart);

        // The distinct id is made off the test thread. The loop waits up to 200 × 10 ms, about 2
        // s.
        for (int i = 0; i < 200 && SdkStateHolder.sdk.getAdInfo().distinctId == null; i++) {
            Thread.sleep(10);
        }
        // 36 characters is the length of a hyphenated UUID string.
        assertEquals(36, LocalPreferences.getString("UUID").length());
        assertEquals(LocalPreferences.getString("UUID"), call(plugin, "getDistinctId", null));
        call(plugin, "setSuperProperties", Map.of("x", 1));
        call(plugin, "clearSuperProperties", null);
        assertEquals("{}", LocalPreferences.getString("se_user_property"));
    }

    @Test
    public void deepLinksAnswerTheStoredCallbacksAndTheDeferredOneComesFromTheCollector() throws Exception {
        // Port 0 takes any free port. The click is stored before init, so the deferred deep link
        // fetched during init finds it.
        CollectorServer collector = CollectorServer.start(0, null);
        HttpURLConnection click = (HttpURLConnection) new URL(collector.url() + "click").openConnection();
        click.setDoOutput(true);
        click.getOutputStream().write("{\"_appkey\":\"k\",\"sedp_link\":\"abc\",\"turl_id\":\"42\"}".getBytes());
        assertEquals(200, click.getResponseCode());
        TorleLiaPlugin plugin = new TorleLiaPlugin();
        plugin.onAttachedToEngine(binding);
        // The deferred callback is registered before init, and its reply arrives only once init
        // has fetched from the collector.
        List<Object> delayed = send("delayDeeplinkParseURLWithCallBack", null);
        call(plugin, "preInitialize", Map.of("appkey", "k"));
        call(plugin, "initialize", Map.of("appkey", "k", "config", Map.of("enableDelayDeeplink", "true",
                "customDomainData", Map.of("enable", "true", "receiverDomain", collector.url(), "ruleDomain", collector.url()))));
        assertTrue(EngineFixture.await(() -> !delayed.isEmpty()));
        assertEquals(List.of(Map.of("code", 0, "data", Map.of("sedpLink", "abc", "turlId", "42"))), delayed);
        assertEquals("42", SdkStateHolder.sdk.getAdInfo().turlId);

        List<Object> links = send("deeplinkParseURLWithCallBack", null);
        String link = "app://open?se_from=urlscheme&sedp_link=abc&x=1&turl_id=42";
        // handleDeepLinkUrl itself always answers [null]. The parse results go to the stored
        // callback: the full link with x as a custom parameter, then code 2 for the link without
        // sedp_link.
        assertEquals(List.of(Collections.singletonList(null), Collections.singletonList(null)),
                List.of(send("handleDeepLinkUrl", link), send("handleDeepLinkUrl", "app://open?se_from=urlscheme&turl_id=42")));
        SdkStateHolder.sdk.deepLinkCallback = null;
        // With the callback cleared, no third result reaches links, but the link is still tracked.
        assertEquals(Collections.singletonList(null), send("handleDeepLinkUrl", link));
        assertEquals(List.of(Map.of("code", 0, "data", Map.of("_sedp_link", "abc", "_turl_id", "42", "_se_from", "urlscheme",
                "customParams", Map.of("x", "1"))), Map.of("code", 2, "data", Map.of())), links);
        EngineFixture.storeTracked();
        // The stored JSON escapes each slash as \/. Both handlings of the full link were tracked,
        // so the count is 2.
        assertEquals(2, EngineFixture.stored().stream().filter(e -> e.eventData.contains("\"_deeplink_url\":\"" + link.replace("/", "\\/"))).count());
        collector.stop();
    }

    @Test
    public void getAttributionAnswersEmptyUntilPollingAfterTheInstallUploadStoresIt() throws Exception {
        CollectorServer collector = CollectorServer.start(0, null);
        // This referrer is what the install upload is later expected to carry as "utm_source=ig".
        examples.SdkHandoffsExample.installReferrerProvider();
        TorleLiaPlugin plugin = new TorleLiaPlugin();
        plugin.onAttachedToEngine(binding);
        call(plugin, "preInitialize", Map.of("appkey", "k"));
        call(plugin, "initialize", Map.of("appkey", "k", "config", Map.of("fbAppID", "fb1",
                "customDomainData", Map.of("enable", "true", "receiverDomain", collector.url(), "ruleDomain", collector.url()))));
        // Attribution is empty until a cached result exists.
        assertEquals("", call(plugin, "getAttribution", null));
        // The engine start reads the referrer, makes the distinct id, then asks for the settings.
        assertTrue(EngineFixture.await(() -> collector.uploads().stream().anyMatch(u -> u.path.endsWith("rule/config/global/info"))));
        SdkStateHolder.sdk.activeCount = 0;
        Robolectric.buildActivity(Activity.class).setup();
        EngineFixture.storeTracked();
        call(plugin, "reportEventImmediately", null);
        assertTrue(EngineFixture.await(() -> LocalPreferences.getString("attribution_cache") != null));
        assertEquals("{\"_distinct_id\":\"" + call(plugin, "getDistinctId", null) + "\"}", call(plugin, "getAttribution", null));
        assertEquals("utm_source=ig", EngineFixture.uploaded(collector, "_appInstall").getJSONObject("properties")
                .getJSONObject("_meta_install_referrer").get("install_referrer"));
        collector.stop();
    }

    @Test
    public void trackingCallsReachTheCollectorAndAFirstEventGoesOnce() throws Exception {
        CollectorServer collector = CollectorServer.start(0, null);
        TorleLiaPlugin plugin = new TorleLiaPlugin();
        plugin.onAttachedToEngine(binding);
        call(plugin, "preInitialize", Map.of("appkey", "k"));
        call(plugin, "initialize", Map.of("appkey", "k", "config",
                Map.of("customDomainData", Map.of("enable", "true", "receiverDomain", collector.url(), "ruleDomain", collector.url()))));
        call(plugin, "trackAppLogin", Map.of("_login_type", "mail", "_status", "true", "_customProperties", Map.of("tier", "gold")));
        call(plugin, "trackAppRegister", Map.of("_reg_type", "mail", "_status", "true"));
        call(plugin, "trackAppPurchase", Map.of("_order_id", "o1", "_pay_amount", "9.5", "_currency_type", "USD", "_pay_type", "card",
                "_product_id", "p", "_product_name", "n", "_product_num", "2", "_pay_status", "1"));
        call(plugin, "trackAppOrder", Map.of("_order_id", "o1", "_pay_amount", "9.5", "_currency_type", "USD", "_pay_type", "card", "_status", "true"));
        call(plugin, "trackAdClick", Map.of("_ad_platform", "x", "_mediation_platform", "m", "_ad_type", "1", "_ad_id", "a"));
        call(plugin, "trackAppImpress", Map.of("_ad_platform", "x", "_mediation_platform", "m", "_ad_type", "1", "_ad_id", "a",
                "_ad_appid", "app", "_ad_ecpm", "1.5", "_currency_type", "USD", "_is_rendered", "true"));
        call(plugin, "trackCustomEvent", Map.of("_customEventName", "level_up", "_customProperties", Map.of("level", "3")));
        call(plugin, "eventStart", "stage");
        call(plugin, "eventFinish", Map.of("eventName", "stage", "customProperties", Map.of()));
        Map<String, Object> first = Map.of("_eventType", "_appLogin", "_first_event_check_id", "c1", "_login_type", "mail", "_status", "true");
        call(plugin, "trackFirstEvent", first);
        call(plugin, "trackFirstEvent", first);
        call(plugin, "userAdd", Map.of("coins", 5));
        EngineFixture.storeTracked();
        call(plugin, "reportEventImmediately", null);
        for (String name : new String[] {"_appLogin", "_appReg", "_appPur", "_appOrder", "_appClick", "_appImp", "level_up", "stage", "userAdd"}) {
            assertTrue(name, EngineFixture.await(() -> EngineFixture.uploaded(collector, name) != null));
        }
        assertEquals("gold", EngineFixture.uploaded(collector, "_appLogin").getJSONObject("custom_properties").get("tier"));
        assertTrue(EngineFixture.uploaded(collector, "stage").getJSONObject("properties").has("_duration"));
        // Counts occurrences across every upload body. Splitting with limit -1 keeps trailing
        // empty pieces, so a match at the very end still counts.
        long logins = collector.uploads().stream().mapToLong(u -> u.body.split("\"_appLogin\"", -1).length - 1).sum();
        // One login comes from trackAppLogin and one from the first trackFirstEvent. The repeat
        // with the same check id must not be sent.
        assertEquals(2, logins);
        collector.stop();
    }
}
