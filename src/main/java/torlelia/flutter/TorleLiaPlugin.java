/*
 * Bridges Dart calls on a Flutter method channel to a native analytics engine. onAttachedToEngine
 * registers this object, and onMethodCall routes each method name to a handler. Each handler reads
 * the arguments, parses string-encoded numbers and flags, and then either passes JSON payloads,
 * EventRecords or typed models to TorleLiaHolder.instance, or writes shared state in
 * SdkStateHolder.sdk and LocalPreferences. Most event submissions and both initialize paths lock
 * on the engine instance, and getters and several setters act only once engine.enabled is true.
 * Setters and track handlers answer success(null) at once, while the two deep link registrations
 * and initializeWithCallBack hand their Result to a holder that answers later.
 */
package torlelia.flutter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConfigCallback;
import app.config.ConfigParamsHolder;

import app.event.SdkConfig;
import app.event.SdkConfigBuilder;
import app.event.SdkState;
import app.event.SdkStateHolder;
import app.event.SdkInfo;
import app.event.TorleLiaApi;
import app.event.TorleLiaHolder;

import app.event.json.DeviceIdHelper;
import app.event.json.LocalPreferences;
import app.event.json.SdkUtils;

import app.handlers.ChannelHandler;
import app.handlers.TcpResponse;

import record.RecordSendCallback;

import check.SdkCheck;

import com.facebook.appevents.g_2;

import domain.DomainConfig;

import event.tracker.EventRecord;
import event.tracker.EventType;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import logging.Logger;

import model.AdClickEventData;
import model.AdInfo;
import model.AppLifecycleType;
import model.AttributionEventData;
import model.CustomEventData;
import model.CustomEventModel;
import model.ImpressionEventData;
import model.LoginEventData;
import model.OrderEventData;
import model.PurchaseEventData;
import model.RegisterEventData;

import option.TimerStoreHolder;

import os.OsUtil;

import properties.UserProperties;

import remote.Channel;

import reporting.ErrorReporter;

import timer.TimerEventHolder;
import timer.TimerEventStore;

import user.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件，接收flutter层传递过来的数据;
 */
public class TorleLiaPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Binding kept from onAttachedToEngine. Both initialize paths use its messenger and
     * application context to open the remote-config channel, and they skip that step while it is
     * null.
     */
    public FlutterPlugin.FlutterPluginBinding pluginBinding;
    /**
     * Application context captured on attach and set to null on detach. preInitialize, initialize
     * and the super-property handlers read it, so calls that arrive after detach see null.
     */
    public Context context;
    /**
     * Main channel created on attach with this object as its handler. Detach removes the handler
     * before dropping the reference, so no further Dart calls reach this instance.
     */
    public MethodChannel channel;

    /**
     * Passes the argument map to the engine as a JSONObject, and engine errors are swallowed. In
     * this and the other handlers, a null methodCall or argument returns before result.success is
     * called.
     */
    public static void userAdd(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            TorleLiaHolder.instance.userAdd(jsonObject);
        } catch (Exception ignore) {
        }
        result.success(null);
    }

    /**
     * Mirrors userAdd, but forwards the converted map to the engine's userInit instead.
     */
    public static void userInit(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            TorleLiaHolder.instance.userInit(jsonObject);
        } catch (Exception ignore) {
        }
        result.success(null);
    }

    /**
     * A null or empty name list returns before result.success is called.
     */
    public static void userUnset(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        // The argument must be a List of strings. For example, ["vip","level"] becomes a
        // two-element array that is passed once to userUnset.
        List<String> propertyNames = methodCall.arguments();
        if (propertyNames == null || propertyNames.size() == 0) {
            return;
        }
        try {
            String[] targetArray = propertyNames.toArray(new String[0]);
            if (targetArray != null && targetArray.length > 0) {
                TorleLiaHolder.instance.userUnset(targetArray);
            }
        } catch (Exception ignore) {
        }
        result.success(null);
    }

    /**
     * Does no engine work: it answers with the map's toString text, which is Java map notation
     * rather than JSON. For example, a map holding key k with value 1 answers "{k=1}", and the
     * entry order follows the Map implementation.
     */
    public static void createTimerEvent(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> properties = methodCall.arguments();
        if (properties == null) {
            return;
        }
        result.success(properties.toString());
    }

    /**
     * Stores a holder built from this call's Result as sdk.deepLinkCallback and does not answer
     * the call itself. The Dart future stays open until handleDeepLinkUrl reports through that
     * holder with onFail or a success map.
     */
    public static void setDeepLinkCallback(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        ConfigParamsHolder callback = new ConfigParamsHolder(result, 2);
        SdkState sdk = SdkStateHolder.sdk;
        sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setDeepLinkCallback!");
        // handleDeepLinkUrl reads only this field, so registering again replaces the holder it
        // reports to.
        sdk.deepLinkCallback = callback;
    }

    /**
     * Closes a timer by enqueuing a timer-type EventRecord that carries the name and optional
     * custom properties; no duration is computed here. An empty or missing name skips the event,
     * but the call still answers.
     */
    public static void eventFinish(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        String eventName = null;
        if (methodCall.hasArgument("eventName")) {
            eventName = methodCall.argument("eventName");
        }
        // Custom properties stay null when the key is absent or the map cannot be turned into
        // JSON; the event is still sent without them.
        JSONObject customProperties = null;
        if (methodCall.hasArgument("customProperties")) {
            Map<String, Object> properties = methodCall.argument("customProperties");
            if (properties != null) {
                try {
                    customProperties = new JSONObject(properties);
                } catch (Exception ignore) {
                }
            }
        }
        if (!TextUtils.isEmpty(eventName)) {
            TorleLiaApi engine = TorleLiaHolder.instance;
            // Enqueues here lock on the engine instance, the same monitor that the other track
            // handlers and initialize take, so records from concurrent channel calls are enqueued
            // one at a time.
            synchronized (engine) {
                SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                        "TorleLiaSDK Version:1.2.9.3,eventFinish: eventName = " + eventName + ",customProperties:"
                        + customProperties);
                engine.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_TIMER_EVENT, eventName, null, customProperties));
            }
        }
        result.success(null);
    }

    /**
     * Records a start time for the named timer. After the initialized check, it stores
     * SystemClock.elapsedRealtime() under the name in the shared TimerEventStore. That clock
     * counts from boot, includes deep sleep and does not jump when the wall clock changes. Nothing
     * is recorded before initialization or for an empty name, and a store failure is only logged.
     * The call answers success(null) in every case.
     */
    public static void eventStart(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        String eventName = methodCall.arguments();
        if (!TextUtils.isEmpty(eventName)) {
            TorleLiaApi engine = TorleLiaHolder.instance;
            synchronized (engine) {
                if (g_2.H(eventName)) {
                    boolean initialized = engine.enabled;
                    SdkCheck.checkInitialized(initialized);
                    if (initialized) {
                        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                                "TorleLiaSDK Version:1.2.9.3,eventStart: eventName = " + eventName);
                        if (g_2.H(eventName)) {
                            TimerStoreHolder timers = TimerEventHolder.instance;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            if (g_2.H(eventName)) {
                                TimerEventStore store = (TimerEventStore) timers.timerStore;
                                if (g_2.I(store)) {
                                    try {
                                        store.start(eventName, elapsedRealtime);
                                    } catch (Exception e) {
                                        SdkStateHolder.sdk.getLogger().error(e);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        result.success(null);
    }

    /**
     * Answers the in-memory account ID, or null before the engine is enabled. checkInitialized
     * receives the flag first, but the answer depends on the flag alone.
     */
    public static void getAccountID(MethodChannel.Result result) {
        TorleLiaApi engine = TorleLiaHolder.instance;
        Log.d("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,getAccountID");
        boolean initialized = engine.enabled;
        SdkCheck.checkInitialized(initialized);
        result.success(initialized ? SdkStateHolder.sdk.getUserInfo().getAccountId() : null);
    }

    /**
     * Reads the attribution JSON cached under attribution_cache and answers it re-serialized. A
     * missing, unparsable or empty cache, or an engine that is not yet enabled, answers an empty
     * string, so Dart never receives null here. Re-serializing can change spacing, for example a
     * cache of { "a" : 1 } answers {"a":1}.
     */
    public static void getAttribution(MethodChannel.Result result) {
        TorleLiaApi engine = TorleLiaHolder.instance;
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                "TorleLiaSDK Version:1.2.9.3,getAttribution!");
        boolean initialized = engine.enabled;
        SdkCheck.checkInitialized(initialized);
        JSONObject jsonObject = null;
        if (initialized) {
            String attributionCache = LocalPreferences.getString("attribution_cache");
            if (g_2.H(attributionCache)) {
                try {
                    // A corrupt cache is logged and treated as absent instead of failing the call.
                    jsonObject = new JSONObject(attributionCache);
                } catch (JSONException e) {
                    SdkStateHolder.sdk.getLogger().error(e);
                }
            }
        }
        if (jsonObject != null) {
            String attribution = jsonObject.toString();
            if (!TextUtils.isEmpty(attribution)) {
                result.success(attribution);
                return;
            }
        }
        result.success("");
    }

    /**
     * Same shape as getAccountID, but the value comes from the ad info held in SdkStateHolder.sdk.
     */
    public static void getDistinctId(MethodChannel.Result result) {
        TorleLiaApi engine = TorleLiaHolder.instance;
        SdkState sdk = SdkStateHolder.sdk;
        sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,getDistinctId!");
        boolean initialized = engine.enabled;
        SdkCheck.checkInitialized(initialized);
        result.success(initialized ? sdk.getAdInfo().getDistinctId() : null);
    }

    public static void handleDeepLinkUrl(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        String deepLinkUrlString = methodCall.arguments();
        // Every break parse lands on the final result.success(null), so a rejected link still answers
        // this call.
        parse:
        {
            if (!TextUtils.isEmpty(deepLinkUrlString)) {
                TorleLiaApi engine = TorleLiaHolder.instance;
                Uri deepLinkUrl = Uri.parse(deepLinkUrlString);
                boolean initialized = engine.enabled;
                SdkCheck.checkInitialized(initialized);
                // No callback of any kind is made when the engine is not enabled or the parsed Uri
                // fails the g_2.I check.
                if (initialized && g_2.I(deepLinkUrl)) {
                    SdkState sdk = SdkStateHolder.sdk;
                    sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                            "TorleLiaSDK Version:1.2.9.3,appDeeplinkOpenURI:uri =" + deepLinkUrl);
                    // Every callback use first checks the holder. A link handled before any
                    // registration is still validated and, if accepted, still enqueues the event,
                    // but it answers no Dart future.
                    ConfigParamsHolder callback = sdk.deepLinkCallback;
                    if (deepLinkUrl == null) {
                        if (g_2.I(callback)) {
                            callback.onFail(1);
                        }
                    } else {
                        String url = deepLinkUrl.toString();
                        if (!TextUtils.isEmpty(url)) {
                            // The first se_from value is taken up to the next ampersand; for
                            // example, ...?se_from=links&x=1 gives links. A link without se_from
                            // fails with code 2.
                            Matcher fromMatcher = Pattern.compile("se_from=([^&]+)").matcher(url);
                            String seFrom;
                            if (fromMatcher.find()) {
                                seFrom = fromMatcher.group(1);
                            } else {
                                seFrom = "";
                            }
                            if (!TextUtils.isEmpty(seFrom)) {
                                // One match must find sedp_link before turl_id, with an ampersand
                                // after the link value; the lazy .*? lets other parameters sit
                                // between them. With turl_id first, as in
                                // ?turl_id=t9&sedp_link=abc, the match fails, both values become
                                // empty and the link is rejected with code 2.
                                Matcher linkMatcher = Pattern.compile("sedp_link=([^&]+)&.*?turl_id=([^&]+)")
                                        .matcher(url);
                                String sedpLink;
                                String turlId;
                                if (linkMatcher.find()) {
                                    sedpLink = linkMatcher.group(1);
                                    turlId = linkMatcher.group(2);
                                } else {
                                    turlId = "";
                                    sedpLink = "";
                                }
                                if (seFrom.equals("links")) {
                                    Matcher hostMatcher = Pattern.compile("^(\\w+)://([^/]+)").matcher(url);
                                    String host;
                                    if (hostMatcher.find()) {
                                        host = hostMatcher.group(2);
                                    } else {
                                        host = "";
                                    }
                                    // && binds tighter than ||, so this rejects with code 2 on any
                                    // of: an empty host, a host containing neither accepted name,
                                    // an empty link value, or an empty turl_id.
                                    if (TextUtils.isEmpty(host) || !host.contains("link.solar-engine.com")
                                            && !host.contains("uslink.solar-engine.com") || TextUtils.isEmpty(sedpLink)
                                            || TextUtils.isEmpty(turlId)) {
                                        if (g_2.I(callback)) {
                                            callback.onFail(2);
                                        }
                                        break parse;
                                    }
                                } else {
                                    // Any se_from other than links or urlscheme is rejected.
                                    // urlscheme links skip the host test but still need both
                                    // values.
                                    if (!seFrom.equals("urlscheme")) {
                                        if (g_2.I(callback)) {
                                            callback.onFail(2);
                                        }
                                        break parse;
                                    }
                                    if (TextUtils.isEmpty(sedpLink) || TextUtils.isEmpty(turlId)) {
                                        if (g_2.I(callback)) {
                                            callback.onFail(2);
                                        }
                                        break parse;
                                    }
                                }
                                // Query parameters other than the SDK's own ones are passed on as custom params
                                HashMap<String, String> customParams = new HashMap<>();
                                // The pattern scans the whole URL, not just the query, and each
                                // match is key=value up to the next ampersand. A repeated key
                                // keeps its last value because later puts overwrite earlier ones.
                                // Values are not percent-decoded. In the example URL, se_from,
                                // sedp_link and turl_id are skipped and only x=1 is kept.
                                Matcher paramMatcher = Pattern.compile("([^?&=]+)=([^&]+)").matcher(url);
                                while (paramMatcher.find()) {
                                    String key = paramMatcher.group(1);
                                    if (TextUtils.isEmpty(key) || key.equals("sedp_urlscheme")
                                            || key.equals("sedp_link") || key.equals("download")
                                            || key.equals("turl_id") || key.equals("se_from")) {
                                        continue;
                                    }
                                    customParams.put(key, paramMatcher.group(2));
                                }
                                if (g_2.I(callback)) {
                                    // The success answer goes to the Result stored in the holder's
                                    // target field, shaped as {code: 0, data: {_sedp_link,
                                    // _turl_id, _se_from, customParams}}.
                                    MethodChannel.Result target = (MethodChannel.Result) callback.target;
                                    HashMap data = androidx.work.a_2.v("_sedp_link", sedpLink, "_turl_id", turlId);
                                    data.put("_se_from", seFrom);
                                    data.put("customParams", customParams);
                                    HashMap<String, Object> response = new HashMap<>();
                                    response.put("code", 0);
                                    response.put("data", data);
                                    target.success(response);
                                }
                                // An accepted link is also enqueued as a re-engagement event
                                // carrying the raw URL. If building the JSON fails, the event goes
                                // out with null properties instead of being dropped.
                                EventType eventType = EventType.TRACK_EVENT_TYPE_APP_RE_ENGAGEMENT;
                                JSONObject properties = new JSONObject();
                                try {
                                    properties.put("_sedp_link", sedpLink);
                                    properties.put("_turl_id", turlId);
                                    properties.put("_deeplink_url", url);
                                    properties.put("_se_from", seFrom);
                                } catch (JSONException e) {
                                    properties = null;
                                }
                                EventRecord eventRecord = new EventRecord(eventType, "", properties, null);
                                TorleLiaHolder.instance.enqueueEvent(eventRecord);
                            } else if (g_2.I(callback)) {
                                callback.onFail(2);
                            }
                        } else if (g_2.I(callback)) {
                            callback.onFail(1);
                        }
                    }
                }
            }
        }
        result.success(null);
    }

    /**
     * Stores the account ID in memory even before initialization. It writes the ID to
     * LocalPreferences under account_id and to ErrorReporter only while the engine is enabled, so
     * an ID set before init is not persisted by this call. An empty or missing ID changes nothing.
     */
    public static void login(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        String accountID = methodCall.arguments();
        if (!TextUtils.isEmpty(accountID)) {
            TorleLiaApi engine = TorleLiaHolder.instance;
            Log.d("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,login: accountID = " + accountID);
            SdkStateHolder.sdk.getUserInfo().accountId = accountID;
            if (engine.enabled) {
                LocalPreferences.putString("account_id", TextUtils.isEmpty(accountID) ? "" : accountID);
                if (g_2.H(accountID)) {
                    ErrorReporter.putProperty("_account_id", accountID);
                }
            }
        }
        result.success(null);
    }

    /**
     * Clears the account ID in memory, in LocalPreferences and in ErrorReporter, but only once the
     * engine is enabled. Before that, the call does nothing except answer success.
     */
    public static void logout(MethodChannel.Result result) {
        boolean initialized = TorleLiaHolder.instance.enabled;
        SdkCheck.checkInitialized(initialized);
        if (initialized) {
            Log.d("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,logout");
            SdkStateHolder.sdk.getUserInfo().accountId = "";
            LocalPreferences.putString("account_id", "");
            ErrorReporter.putProperty("_account_id", "");
        }
        result.success(null);
    }

    /**
     * The call's arguments are not read.
     */
    public static void reportEventImmediately(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        TorleLiaHolder.instance.reportEventImmediately();
        result.success(null);
    }

    /**
     * Unlike login and setVisitorID, this sets the channel in memory without any enabled check and
     * never writes it to LocalPreferences. ErrorReporter receives it through putPropertyValue with
     * the value first and the key second, the reverse of the putProperty calls elsewhere.
     */
    public static void setChannel(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        String channel = methodCall.arguments();
        if (!TextUtils.isEmpty(channel)) {
            if (!TextUtils.isEmpty(channel)) {
                SdkState sdk = SdkStateHolder.sdk;
                sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                        "TorleLiaSDK Version:1.2.9.3,setChannel: channel = " + channel);
                sdk.getUserInfo().channel = channel;
                if (g_2.H(channel)) {
                    ErrorReporter.putPropertyValue(channel, "_channel");
                }
            }
        }
        result.success(null);
    }

    /**
     * The argument must be a Dart bool, which is unboxed directly. The flag is written to
     * sdk.options only after initialization, so a call before init has no effect here.
     */
    public static void setGDPRArea(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        boolean isGDPRArea = methodCall.arguments();
        boolean initialized = TorleLiaHolder.instance.enabled;
        SdkCheck.checkInitialized(initialized);
        if (initialized) {
            SdkState sdk = SdkStateHolder.sdk;
            sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                    "TorleLiaSDK Version:1.2.9.3,setGDPRArea: isGDPRArea = " + isGDPRArea);
            sdk.options.gdprArea = isGDPRArea;
        }
        result.success(null);
    }

    /**
     * Mirrors login for the visitor ID. A non-empty ID always updates memory, and it is persisted
     * under visitor_id and reported to ErrorReporter only while the engine is enabled.
     */
    public static void setVisitorID(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        String visitorID = methodCall.arguments();
        if (!TextUtils.isEmpty(visitorID)) {
            TorleLiaApi engine = TorleLiaHolder.instance;
            Log.d("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setVisitorID: visitorID = " + visitorID);
            SdkStateHolder.sdk.getUserInfo().visitorId = visitorID;
            if (engine.enabled) {
                LocalPreferences.putString("visitor_id", TextUtils.isEmpty(visitorID) ? "" : visitorID);
                if (g_2.H(visitorID)) {
                    ErrorReporter.putProperty("_visitor_id", visitorID);
                }
            }
        }
        result.success(null);
    }

    /**
     * Reads the ad click fields from a flat map in which every value, numeric ones included,
     * arrives as a String. It then enqueues an ad click EventRecord whose properties come from
     * g_2.o, with the custom properties kept separate. Absent keys leave strings null and adType
     * 0.
     */
    public static void trackAdClick(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        String adPlatform = null;
        if (params.containsKey("_ad_platform")) {
            adPlatform = (String) params.get("_ad_platform");
        }

        String mediationPlatform = null;
        if (params.containsKey("_mediation_platform")) {
            mediationPlatform = (String) params.get("_mediation_platform");
        }

        // A missing key, null or non-numeric text leaves 0; for example, "3" gives 3, while "3.0"
        // or "abc" give 0. The cast to String sits outside the try, so Dart must send the number
        // as text.
        int adType = 0;
        if (params.containsKey("_ad_type")) {
            String adTypeString = (String) params.get("_ad_type");
            try {
                adType = Integer.parseInt(adTypeString);
            } catch (Exception ignore) {
            }
        }

        String adNetworkADID = null;
        if (params.containsKey("_ad_id")) {
            adNetworkADID = (String) params.get("_ad_id");
        }

        JSONObject customProperties = null;
        if (params.containsKey("_customProperties")) {
            Map<String, Object> properties = (Map<String, Object>) params.get("_customProperties");
            if (properties != null) {
                try {
                    customProperties = new JSONObject(properties);
                } catch (Exception ignore) {
                }
            }
        }
        TorleLiaApi engine = TorleLiaHolder.instance;
        synchronized (engine) {
            Logger logger = SdkStateHolder.sdk.getLogger();
            // The model text is built only for the debug log. The record receives the value of
            // g_2.o with the same four inputs.
            String model = "SEAdClickEventModel{adPlatform='" + adPlatform + "', mediationPlatform='" + mediationPlatform
                    + "', adType=" + adType + ", adNetworkADID='" + adNetworkADID + "'}";
            logger.debug("TorleLiaSDK.TorleLia",
                    "TorleLiaSDK Version:1.2.9.3,trackAdClick: seAdClickEventModel = " + model);
            engine.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_AD_CLICK, "",
                    g_2.o(adPlatform, mediationPlatform, adType, adNetworkADID), customProperties));
        }
        result.success(null);
    }

    /**
     * Copies eleven optional attribution strings into an AttributionEventData, which feeds the
     * debug log and carries the custom properties. The record's properties come from g_2.p called
     * with the local variables, so both lists must be kept in step when a field is added.
     */
    public static void trackAppAttr(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        String adNetwork = null;
        if (params.containsKey("_adnetwork")) {
            adNetwork = (String) params.get("_adnetwork");
        }

        String subChannel = null;
        if (params.containsKey("_sub_channel")) {
            subChannel = (String) params.get("_sub_channel");
        }

        String adAccountID = null;
        if (params.containsKey("_adaccount_id")) {
            adAccountID = (String) params.get("_adaccount_id");
        }

        String adAccountName = null;
        if (params.containsKey("_adaccount_name")) {
            adAccountName = (String) params.get("_adaccount_name");
        }

        String adCampaignID = null;
        if (params.containsKey("_adcampaign_id")) {
            adCampaignID = (String) params.get("_adcampaign_id");
        }

        String adCampaignName = null;
        if (params.containsKey("_adcampaign_name")) {
            adCampaignName = (String) params.get("_adcampaign_name");
        }

        String adOfferID = null;
        if (params.containsKey("_adoffer_id")) {
            adOfferID = (String) params.get("_adoffer_id");
        }

        String adOfferName = null;
        if (params.containsKey("_adoffer_name")) {
            adOfferName = (String) params.get("_adoffer_name");
        }

        String adCreativeID = null;
        if (params.containsKey("_adcreative_id")) {
            adCreativeID = (String) params.get("_adcreative_id");
        }

        String adCreativeName = null;
        if (params.containsKey("_adcreative_name")) {
            adCreativeName = (String) params.get("_adcreative_name");
        }

        String attributionPlatform = null;
        if (params.containsKey("_attribution_platform")) {
            attributionPlatform = (String) params.get("_attribution_platform");
        }

        JSONObject customProperties = null;
        if (params.containsKey("_customProperties")) {
            Map<String, Object> properties = (Map<String, Object>) params.get("_customProperties");
            if (properties != null) {
                try {
                    customProperties = new JSONObject(properties);
                } catch (Exception ignore) {
                }
            }
        }
        AttributionEventData model = new AttributionEventData();
        model.adNetwork = adNetwork;
        model.subChannel = subChannel;
        model.adAccountId = adAccountID;
        model.adAccountName = adAccountName;
        model.adCampaignId = adCampaignID;
        model.adCampaignName = adCampaignName;
        model.adOfferId = adOfferID;
        model.adOfferName = adOfferName;
        model.adCreativeId = adCreativeID;
        model.adCreativeName = adCreativeName;
        model.attributionPlatform = attributionPlatform;
        model.customProperties = customProperties;
        TorleLiaApi engine = TorleLiaHolder.instance;
        synchronized (engine) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                    "TorleLiaSDK Version:1.2.9.3,trackAttr: seAttrEventModel = " + model.toString());
            engine.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_APP_ATTR, "",
                    g_2.p(adNetwork, subChannel, adAccountID, adAccountName, adCampaignID, adCampaignName, adOfferID,
                            adOfferName, adCreativeID, adCreativeName, attributionPlatform),
                    model.customProperties));
        }
        result.success(null);
    }

    /**
     * Handles impressions like trackAdClick, but also reads the ad app ID, eCPM, currency and
     * rendered flag. The record's properties come from g_2.q, and the ImpressionEventData only
     * feeds the log and carries the custom properties.
     */
    public static void trackAppImpress(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        String adPlatform = null;
        if (params.containsKey("_ad_platform")) {
            adPlatform = (String) params.get("_ad_platform");
        }

        String mediationPlatform = null;
        if (params.containsKey("_mediation_platform")) {
            mediationPlatform = (String) params.get("_mediation_platform");
        }

        int adType = 0;
        if (params.containsKey("_ad_type")) {
            String adTypeString = (String) params.get("_ad_type");
            try {
                adType = Integer.parseInt(adTypeString);
            } catch (Exception ignore) {
            }
        }

        String adNetworkAppID = null;
        if (params.containsKey("_ad_appid")) {
            adNetworkAppID = (String) params.get("_ad_appid");
        }

        String adNetworkADID = null;
        if (params.containsKey("_ad_id")) {
            adNetworkADID = (String) params.get("_ad_id");
        }

        // Parsed with Double.parseDouble, so "12.5" gives 12.5 and "1e2" gives 100.0. Empty or
        // malformed text leaves 0.0.
        double adEcpm = 0.0;
        if (params.containsKey("_ad_ecpm")) {
            String adEcpmString = (String) params.get("_ad_ecpm");
            try {
                adEcpm = Double.parseDouble(adEcpmString);
            } catch (Exception ignore) {
            }
        }

        String adEcpmCurrencyType = null;
        if (params.containsKey("_currency_type")) {
            adEcpmCurrencyType = (String) params.get("_currency_type");
        }

        // Boolean.parseBoolean never throws: only "true", in any letter case, gives true, so "1",
        // "yes" or a null value give false.
        boolean isRendered = false;
        if (params.containsKey("_is_rendered")) {
            String isRenderedString = (String) params.get("_is_rendered");
            try {
                isRendered = Boolean.parseBoolean(isRenderedString);
            } catch (Exception ignore) {
            }
        }

        JSONObject customProperties = null;
        if (params.containsKey("_customProperties")) {
            Map<String, Object> properties = (Map<String, Object>) params.get("_customProperties");
            if (properties != null) {
                try {
                    customProperties = new JSONObject(properties);
                } catch (Exception ignore) {
                }
            }
        }
        ImpressionEventData model = new ImpressionEventData();
        model.adPlatform = adPlatform;
        model.mediationPlatform = mediationPlatform;
        model.adType = adType;
        model.adNetworkAppID = adNetworkAppID;
        model.adNetworkADID = adNetworkADID;
        model.adEcpm = adEcpm;
        model.currencyType = adEcpmCurrencyType;
        model.rendered = isRendered;
        model.customProperties = customProperties;
        TorleLiaApi engine = TorleLiaHolder.instance;
        synchronized (engine) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                    "TorleLiaSDK Version:1.2.9.3,trackAdImpression: seAdImpEventModel = " + model.toString());
            engine.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION, "",
                    g_2.q(adPlatform, mediationPlatform, adType, adNetworkAppID, adNetworkADID, adEcpm,
                            adEcpmCurrencyType, isRendered),
                    model.customProperties));
        }
        result.success(null);
    }

    /**
     * Builds the login properties inline as a JSONObject with _login_type and _status. Android's
     * org.json drops a key put with a null value, so an absent field is left out of the properties
     * instead of being sent as null.
     */
    public static void trackAppLogin(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        String loginType = null;
        if (params.containsKey("_login_type")) {
            loginType = (String) params.get("_login_type");
        }

        String status = null;
        if (params.containsKey("_status")) {
            status = (String) params.get("_status");
        }

        JSONObject customProperties = null;
        if (params.containsKey("_customProperties")) {
            Map<String, Object> properties = (Map<String, Object>) params.get("_customProperties");
            if (properties != null) {
                try {
                    customProperties = new JSONObject(properties);
                } catch (Exception ignore) {
                }
            }
        }
        TorleLiaApi engine = TorleLiaHolder.instance;
        synchronized (engine) {
            Logger logger = SdkStateHolder.sdk.getLogger();
            String model = "SELoginEventModel{loginType='" + loginType + "', status='" + status + "'}";
            logger.debug("TorleLiaSDK.TorleLia",
                    "TorleLiaSDK Version:1.2.9.3,trackAppLogin: seLoginEventModel = " + model);
            EventType eventType = EventType.TRACK_EVENT_TYPE_APPLICATION_LOGIN;
            JSONObject loginProperties = new JSONObject();
            try {
                loginProperties.put("_login_type", loginType);
                loginProperties.put("_status", status);
            } catch (JSONException e) {
                loginProperties = null;
            }
            engine.enqueueEvent(new EventRecord(eventType, "", loginProperties, customProperties));
        }
        result.success(null);
    }

    /**
     * Handles orders: _pay_amount is parsed as a double ("9.99" gives 9.99, bad text gives 0.0),
     * and the five fields go to g_2.r for the record's properties.
     */
    public static void trackAppOrder(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        String orderID = null;
        if (params.containsKey("_order_id")) {
            orderID = (String) params.get("_order_id");
        }

        double payAmount = 0.0;
        if (params.containsKey("_pay_amount")) {
            String payAmountString = (String) params.get("_pay_amount");
            try {
                payAmount = Double.parseDouble(payAmountString);
            } catch (Exception ignore) {
            }
        }

        String currencyType = null;
        if (params.containsKey("_currency_type")) {
            currencyType = (String) params.get("_currency_type");
        }

        String payType = null;
        if (params.containsKey("_pay_type")) {
            payType = (String) params.get("_pay_type");
        }

        String status = null;
        if (params.containsKey("_status")) {
            status = (String) params.get("_status");
        }

        JSONObject customProperties = null;
        if (params.containsKey("_customProperties")) {
            Map<String, Object> properties = (Map<String, Object>) params.get("_customProperties");
            if (properties != null) {
                try {
                    customProperties = new JSONObject(properties);
                } catch (Exception ignore) {
                }
            }
        }
        TorleLiaApi engine = TorleLiaHolder.instance;
        synchronized (engine) {
            Logger logger = SdkStateHolder.sdk.getLogger();
            String model = "SEOrderEventModel{orderId='" + orderID + "', payAmount=" + payAmount + ", currencyType='"
                    + currencyType + "', payType='" + payType + "', status='" + status + "'}";
            logger.debug("TorleLiaSDK.TorleLia",
                    "TorleLiaSDK Version:1.2.9.3,trackOrder: seOrderEventModel = " + model);
            engine.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_APPLICATION_ORDER, "",
                    g_2.r(orderID, payAmount, currencyType, payType, status), customProperties));
        }
        result.success(null);
    }

    /**
     * Handles purchases with nine fields: the amount as a double, the product count and pay status
     * as ints, and the rest as strings. g_2.s supplies the record's properties, and
     * PurchaseEventData only feeds the log and carries the custom properties.
     */
    public static void trackAppPurchase(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        String orderID = null;
        if (params.containsKey("_order_id")) {
            orderID = (String) params.get("_order_id");
        }

        double payAmount = 0.0;
        if (params.containsKey("_pay_amount")) {
            String payAmountString = (String) params.get("_pay_amount");
            try {
                payAmount = Double.parseDouble(payAmountString);
            } catch (Exception ignore) {
            }
        }

        String currencyType = null;
        if (params.containsKey("_currency_type")) {
            currencyType = (String) params.get("_currency_type");
        }

        String payType = null;
        if (params.containsKey("_pay_type")) {
            payType = (String) params.get("_pay_type");
        }

        String productID = null;
        if (params.containsKey("_product_id")) {
            productID = (String) params.get("_product_id");
        }

        String productName = null;
        if (params.containsKey("_product_name")) {
            productName = (String) params.get("_product_name");
        }

        // parseInt accepts only whole numbers, so "2" gives 2 while "2.5" or "" stay 0.
        int productNumber = 0;
        if (params.containsKey("_product_num")) {
            String accountOpenTimeString = (String) params.get("_product_num");
            try {
                productNumber = Integer.parseInt(accountOpenTimeString);
            } catch (Exception ignore) {
            }
        }

        int payStatus = 0;
        if (params.containsKey("_pay_status")) {
            String payStatusString = (String) params.get("_pay_status");
            try {
                payStatus = Integer.parseInt(payStatusString);
            } catch (Exception ignore) {
            }
        }

        String payFailReason = null;
        if (params.containsKey("_fail_reason")) {
            payFailReason = (String) params.get("_fail_reason");
        }

        JSONObject customProperties = null;
        if (params.containsKey("_customProperties")) {
            Map<String, Object> properties = (Map<String, Object>) params.get("_customProperties");
            if (properties != null) {
                try {
                    customProperties = new JSONObject(properties);
                } catch (Exception ignore) {
                }
            }
        }
        PurchaseEventData model = new PurchaseEventData();
        model.orderId = orderID;
        model.payAmount = payAmount;
        model.currencyType = currencyType;
        model.payType = payType;
        model.productId = productID;
        model.productName = productName;
        model.productNum = productNumber;
        model.payStatus = payStatus;
        model.failReason = payFailReason;
        model.customProperties = customProperties;
        TorleLiaApi engine = TorleLiaHolder.instance;
        synchronized (engine) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                    "TorleLiaSDK Version:1.2.9.3,trackPurchase: sePurchaseEventModel = " + model.toString());
            engine.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_APPLICATION_PURCHASE, "",
                    g_2.s(orderID, payAmount, currencyType, payType, productID, productName, productNumber, payStatus,
                            payFailReason),
                    model.customProperties));
        }
        result.success(null);
    }

    /**
     * Same inline-JSON shape as trackAppLogin, using _reg_type and _status, enqueued as a register
     * event.
     */
    public static void trackAppRegister(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        String regType = null;
        if (params.containsKey("_reg_type")) {
            regType = (String) params.get("_reg_type");
        }

        String status = null;
        if (params.containsKey("_status")) {
            status = (String) params.get("_status");
        }

        JSONObject customProperties = null;
        if (params.containsKey("_customProperties")) {
            Map<String, Object> properties = (Map<String, Object>) params.get("_customProperties");
            if (properties != null) {
                try {
                    customProperties = new JSONObject(properties);
                } catch (Exception ignore) {
                }
            }
        }
        TorleLiaApi engine = TorleLiaHolder.instance;
        synchronized (engine) {
            Logger logger = SdkStateHolder.sdk.getLogger();
            String model = "SERegisterEventModel{regType='" + regType + "', status='" + status + "'}";
            logger.debug("TorleLiaSDK.TorleLia",
                    "TorleLiaSDK Version:1.2.9.3,trackAppRegister: seRegisterEventModel = " + model);
            EventType eventType = EventType.TRACK_EVENT_TYPE_APPLICATION_REGISTER;
            JSONObject registerProperties = new JSONObject();
            try {
                registerProperties.put("_reg_type", regType);
                registerProperties.put("_status", status);
            } catch (JSONException e) {
                registerProperties = null;
            }
            engine.enqueueEvent(new EventRecord(eventType, "", registerProperties, customProperties));
        }
        result.success(null);
    }

    /**
     * Enqueues no record. It picks an event data class by _eventType, fills it from the same flat,
     * string-valued keys the track handlers use, and passes it to the engine's dispatchCallback.
     * The data's eventName is the type code itself, such as _appLogin, except for _custom, which
     * uses _customEventName. A missing _eventType does nothing and an unknown one is logged; both
     * still answer success(null).
     */
    public static void trackFirstEvent(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        String firstEventCheckID = null;
        if (params.containsKey("_first_event_check_id")) {
            firstEventCheckID = (String) params.get("_first_event_check_id");
        }
        JSONObject customProperties = null;
        if (params.containsKey("_customProperties")) {
            Map<String, Object> properties = (Map<String, Object>) params.get("_customProperties");
            if (properties != null) {
                try {
                    customProperties = new JSONObject(properties);
                } catch (Exception ignore) {
                }
            }
        }
        if (params.containsKey("_eventType")) {
            String eventType = (String) params.get("_eventType");
            switch (eventType) {
                case "_appClick": {
                    AdClickEventData data = new AdClickEventData();
                    data.eventName = eventType;
                    // The check ID is copied only when non-empty, so an empty string leaves
                    // whatever the data object already holds.
                    if (!TextUtils.isEmpty(firstEventCheckID)) {
                        data.checkId = firstEventCheckID;
                    }
                    if (customProperties != null) {
                        data.customProperties = customProperties;
                    }
                    if (params.containsKey("_ad_platform")) {
                        data.adPlatform = (String) params.get("_ad_platform");
                    }
                    if (params.containsKey("_mediation_platform")) {
                        data.mediationPlatform = (String) params.get("_mediation_platform");
                    }
                    // A failed parse leaves data.adType unassigned instead of writing 0.
                    if (params.containsKey("_ad_type")) {
                        String adTypeString = (String) params.get("_ad_type");
                        try {
                            data.adType = Integer.parseInt(adTypeString);
                        } catch (Exception ignore) {
                        }
                    }
                    if (params.containsKey("_ad_id")) {
                        data.adNetworkADID = (String) params.get("_ad_id");
                    }
                    TorleLiaHolder.instance.dispatchCallback(data);
                    break;
                }
                case "_appLogin": {
                    LoginEventData data = new LoginEventData();
                    data.eventName = eventType;
                    if (!TextUtils.isEmpty(firstEventCheckID)) {
                        data.checkId = firstEventCheckID;
                    }
                    if (customProperties != null) {
                        data.customProperties = customProperties;
                    }
                    if (params.containsKey("_login_type")) {
                        data.loginType = (String) params.get("_login_type");
                    }
                    if (params.containsKey("_status")) {
                        data.status = (String) params.get("_status");
                    }
                    TorleLiaHolder.instance.dispatchCallback(data);
                    break;
                }
                case "_appOrder": {
                    OrderEventData data = new OrderEventData();
                    data.eventName = eventType;
                    if (!TextUtils.isEmpty(firstEventCheckID)) {
                        data.checkId = firstEventCheckID;
                    }
                    if (customProperties != null) {
                        data.customProperties = customProperties;
                    }
                    if (params.containsKey("_order_id")) {
                        data.orderId = (String) params.get("_order_id");
                    }
                    if (params.containsKey("_pay_amount")) {
                        String payAmountString = (String) params.get("_pay_amount");
                        try {
                            data.payAmount = Double.parseDouble(payAmountString);
                        } catch (Exception ignore) {
                        }
                    }
                    if (params.containsKey("_currency_type")) {
                        data.currencyType = (String) params.get("_currency_type");
                    }
                    if (params.containsKey("_pay_type")) {
                        data.payType = (String) params.get("_pay_type");
                    }
                    if (params.containsKey("_status")) {
                        data.status = (String) params.get("_status");
                    }
                    TorleLiaHolder.instance.dispatchCallback(data);
                    break;
                }
                // Impression first events parse the ad type, eCPM and rendered flag with the same
                // rules as trackAppImpress.
                case "_appImp": {
                    ImpressionEventData data = new ImpressionEventData();
                    data.eventName = eventType;
                    if (!TextUtils.isEmpty(firstEventCheckID)) {
                        data.checkId = firstEventCheckID;
                    }
                    if (customProperties != null) {
                        data.customProperties = customProperties;
                    }
                    if (params.containsKey("_ad_platform")) {
                        data.adPlatform = (String) params.get("_ad_platform");
                    }
                    if (params.containsKey("_mediation_platform")) {
                        data.mediationPlatform = (String) params.get("_mediation_platform");
                    }
                    if (params.containsKey("_ad_type")) {
                        String adTypeString = (String) params.get("_ad_type");
                        try {
                            data.adType = Integer.parseInt(adTypeString);
                        } catch (Exception ignore) {
                        }
                    }
                    if (params.containsKey("_ad_appid")) {
                        data.adNetworkAppID = (String) params.get("_ad_appid");
                    }
                    if (params.containsKey("_ad_id")) {
                        data.adNetworkADID = (String) params.get("_ad_id");
                    }
                    if (params.containsKey("_ad_ecpm")) {
                        String adEcpmString = (String) params.get("_ad_ecpm");
                        try {
                            data.adEcpm = Double.parseDouble(adEcpmString);
                        } catch (Exception ignore) {
                        }
                    }

                    if (params.containsKey("_currency_type")) {
                        data.currencyType = (String) params.get("_currency_type");
                    }

                    if (params.containsKey("_is_rendered")) {
                        String isRenderedString = (String) params.get("_is_rendered");
                        try {
                            data.rendered = Boolean.parseBoolean(isRenderedString);
                        } catch (Exception ignore) {
                        }
                    }
                    TorleLiaHolder.instance.dispatchCallback(data);
                    break;
                }
                // Purchase first events parse the amount, product count and pay status as in
                // trackAppPurchase; a failed parse leaves that field unassigned.
                case "_appPur": {
                    PurchaseEventData data = new PurchaseEventData();
                    data.eventName = eventType;
                    if (!TextUtils.isEmpty(firstEventCheckID)) {
                        data.checkId = firstEventCheckID;
                    }
                    if (customProperties != null) {
                        data.customProperties = customProperties;
                    }
                    if (params.containsKey("_order_id")) {
                        data.orderId = (String) params.get("_order_id");
                    }
                    if (params.containsKey("_pay_amount")) {
                        String payAmountString = (String) params.get("_pay_amount");
                        try {
                            data.payAmount = Double.parseDouble(payAmountString);
                        } catch (Exception ignore) {
                        }
                    }
                    if (params.containsKey("_currency_type")) {
                        data.currencyType = (String) params.get("_currency_type");
                    }
                    if (params.containsKey("_pay_type")) {
                        data.payType = (String) params.get("_pay_type");
                    }
                    if (params.containsKey("_product_id")) {
                        data.productId = (String) params.get("_product_id");
                    }
                    if (params.containsKey("_product_name")) {
                        data.productName = (String) params.get("_product_name");
                    }

                    if (params.containsKey("_product_num")) {
                        String productNumString = (String) params.get("_product_num");
                        try {
                            data.productNum = Integer.parseInt(productNumString);
                        } catch (Exception ignore) {
                        }
                    }

                    if (params.containsKey("_pay_status")) {
                        String payStatusString = (String) params.get("_pay_status");
                        try {
                            data.payStatus = Integer.parseInt(payStatusString);
                        } catch (Exception ignore) {
                        }
                    }

                    if (params.containsKey("_fail_reason")) {
                        data.failReason = (String) params.get("_fail_reason");
                    }
                    TorleLiaHolder.instance.dispatchCallback(data);
                    break;
                }
                case "_appReg": {
                    RegisterEventData data = new RegisterEventData();
                    data.eventName = eventType;
                    if (!TextUtils.isEmpty(firstEventCheckID)) {
                        data.checkId = firstEventCheckID;
                    }
                    if (customProperties != null) {
                        data.customProperties = customProperties;
                    }
                    if (params.containsKey("_reg_type")) {
                        data.regType = (String) params.get("_reg_type");
                    }
                    if (params.containsKey("_status")) {
                        data.status = (String) params.get("_status");
                    }
                    TorleLiaHolder.instance.dispatchCallback(data);
                    break;
                }
                // Custom first events take their name from _customEventName instead of the type
                // code; without that key, eventName stays unset.
                case "_custom": {
                    CustomEventData data = new CustomEventData();
                    if (!TextUtils.isEmpty(firstEventCheckID)) {
                        data.checkId = firstEventCheckID;
                    }
                    if (customProperties != null) {
                        data.customProperties = customProperties;
                    }
                    if (params.containsKey("_customEventName")) {
                        data.eventName = (String) params.get("_customEventName");
                    }
                    TorleLiaHolder.instance.dispatchCallback(data);
                    break;
                }
                case "_appAttr": {
                    AttributionEventData data = new AttributionEventData();
                    data.eventName = eventType;
                    if (!TextUtils.isEmpty(firstEventCheckID)) {
                        data.checkId = firstEventCheckID;
                    }
                    if (customProperties != null) {
                        data.customProperties = customProperties;
                    }
                    if (params.containsKey("_adnetwork")) {
                        data.adNetwork = (String) params.get("_adnetwork");
                    }
                    if (params.containsKey("_sub_channel")) {
                        data.subChannel = (String) params.get("_sub_channel");
                    }
                    if (params.containsKey("_adaccount_id")) {
                        data.adAccountId = (String) params.get("_adaccount_id");
                    }
                    if (params.containsKey("_adaccount_name")) {
                        data.adAccountName = (String) params.get("_adaccount_name");
                    }
                    if (params.containsKey("_adcampaign_id")) {
                        data.adCampaignId = (String) params.get("_adcampaign_id");
                    }
                    if (params.containsKey("_adcampaign_name")) {
                        data.adCampaignName = (String) params.get("_adcampaign_name");
                    }
                    if (params.containsKey("_adoffer_id")) {
                        data.adOfferId = (String) params.get("_adoffer_id");
                    }
                    if (params.containsKey("_adoffer_name")) {
                        data.adOfferName = (String) params.get("_adoffer_name");
                    }
                    if (params.containsKey("_adcreative_id")) {
                        data.adCreativeId = (String) params.get("_adcreative_id");
                    }
                    if (params.containsKey("_adcreative_name")) {
                        data.adCreativeName = (String) params.get("_adcreative_name");
                    }
                    if (params.containsKey("_attribution_platform")) {
                        data.attributionPlatform = (String) params.get("_attribution_platform");
                    }

                    TorleLiaHolder.instance.dispatchCallback(data);
                    break;
                }
                // Unknown type codes dispatch nothing.
                default:
                    Log.e("SELog_Flutter.SeFlutterSdkPlugin", "unknown event type!");
                    break;
            }
        }
        result.success(null);
    }

    /**
     * Takes a JSON string, not a map, and enqueues a timer event whose timestamp is overwritten
     * with _ts, so the event carries the time supplied by Dart. For example,
     * {"_customEventName":"lvl","_ts":"12345"} enqueues lvl with timestamp 12345. A missing or
     * non-numeric _ts makes Long.parseLong throw, and the catch drops the whole event silently. An
     * integer JSON number also works, because optString renders it as text.
     */
    public static void trackTimerEvent(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        String info = methodCall.arguments();
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                String customEventName = jsonObject.optString("_customEventName");
                if (!TextUtils.isEmpty(customEventName)) {
                    String tsString = jsonObject.optString("_ts");
                    long ts = Long.parseLong(tsString);
                    JSONObject customProperties = jsonObject.optJSONObject("_customProperties");
                    EventRecord eventRecord = new EventRecord(EventType.TRACK_EVENT_TYPE_TIMER_EVENT, customEventName, null, customProperties);
                    eventRecord.timestamp = ts;
                    TorleLiaApi engine = TorleLiaHolder.instance;
                    synchronized (engine) {
                        engine.enqueueEvent(eventRecord);
                    }
                }
            } catch (Exception ignore) {
            }
        }
        result.success(null);
    }

    /**
     * Removes one key from the super properties while holding that object's lock, but only when
     * SdkCheck.isReady accepts the stored context. An absent key simply removes nothing.
     */
    public final void unsetSuperProperty(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        String propertyName = methodCall.arguments();
        if (!TextUtils.isEmpty(propertyName)) {
            Context appContext = context;
            if (SdkCheck.isReady(appContext)) {
                SdkState sdk = SdkStateHolder.sdk;
                sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                        "TorleLiaSDK Version:1.2.9.3,unsetSuperProperty: key = " + propertyName);
                UserProperties superProperties = sdk.getUserProperties(appContext);
                Object lock = superProperties.lock;
                synchronized (lock) {
                    try {
                        if (g_2.I((JSONObject) superProperties.values) && g_2.H(propertyName)) {
                            ((JSONObject) superProperties.values).remove(propertyName);
                        }
                    } catch (Exception ignore) {
                    } finally {
                        // release runs in finally, so it happens whether or not the removal threw.
                        superProperties.release();
                    }
                }
            }
        }
        result.success(null);
    }

    /**
     * Reads appkey, flutterVersion, userId and an optional config map, and copies each recognized
     * config key onto an SdkConfigBuilder. It then builds the SdkConfig, tags the source as
     * flutter with the Dart library version, and calls engine.initialize under the engine lock.
     * The call answers as soon as engine.initialize returns; initializeWithCallBack instead hands
     * its Result to the engine.
     */
    public final void initialize(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        String appKey = "";
        if (methodCall.hasArgument("appkey")) {
            appKey = methodCall.argument("appkey");
        }
        String flutterVersion = "";
        if (methodCall.hasArgument("flutterVersion")) {
            flutterVersion = methodCall.argument("flutterVersion");
        }

        String userId = "";
        if (methodCall.hasArgument("userId")) {
            userId = methodCall.argument("userId");
        }
        SdkConfigBuilder builder = new SdkConfigBuilder();
        if (methodCall.hasArgument("config")) {
            Map<String, Object> config = methodCall.argument("config");
            if (config != null) {
                // Each flag follows one pattern: a present key sets the builder field to
                // parseBoolean of its text, so "false", "no" or null all write false, while an
                // absent key leaves the builder untouched.
                if (config.containsKey("isDebugModel")) {
                    String isDebugModelString = (String) config.get("isDebugModel");
                    boolean isDebugModel = false;
                    try {
                        isDebugModel = Boolean.parseBoolean(isDebugModelString);
                    } catch (Exception ignore) {
                    }
                    builder.debugModel = isDebugModel;
                }
                if (config.containsKey("enableDelayDeeplink")) {
                    String enableDelayDeeplinkString = (String) config.get("enableDelayDeeplink");
                    boolean enableDelayDeeplink = false;
                    try {
                        enableDelayDeeplink = Boolean.parseBoolean(enableDelayDeeplinkString);
                    } catch (Exception ignore) {
                    }
                    builder.delayDeeplinkEnabled = enableDelayDeeplink;
                }
                if (config.containsKey("isGDPRArea")) {
                    String isGDPRAreaString = (String) config.get("isGDPRArea");
                    boolean isGDPRArea = false;
                    try {
                        isGDPRArea = Boolean.parseBoolean(isGDPRAreaString);
                    } catch (Exception ignore) {
                    }
                    builder.gdprArea = isGDPRArea;
                }
                if (config.containsKey("isCoppaEnabled")) {
                    String isCoppaEnabledString = (String) config.get("isCoppaEnabled");
                    boolean isCoppaEnabled = false;
                    try {
                        isCoppaEnabled = Boolean.parseBoolean(isCoppaEnabledString);
                    } catch (Exception ignore) {
                    }
                    builder.coppaEnabled = isCoppaEnabled;
                }
                if (config.containsKey("isKidsAppEnabled")) {
                    String isKidsAppEnabledString = (String) config.get("isKidsAppEnabled");
                    boolean isKidsAppEnabled = false;
                    try {
                        isKidsAppEnabled = Boolean.parseBoolean(isKidsAppEnabledString);
                    } catch (Exception ignore) {
                    }
                    builder.kidsAppEnabled = isKidsAppEnabled;
                }
                // The local default of true is overwritten by parseBoolean, which never throws. A
                // present key holding anything other than true, in some letter case, therefore
                // writes false; only an absent key keeps the builder's own value.
                if (config.containsKey("adPersonalizationEnabled")) {
                    String adPersonalizationEnabledString = (String) config.get("adPersonalizationEnabled");
                    boolean adPersonalizationEnabled = true;
                    try {
                        adPersonalizationEnabled = Boolean.parseBoolean(adPersonalizationEnabledString);
                    } catch (Exception ignore) {
                    }
                    builder.adPersonalizationEnabled = adPersonalizationEnabled;
                }
                if (config.containsKey("adUserDataEnabled")) {
                    String adUserDataEnabledString = (String) config.get("adUserDataEnabled");
                    boolean adUserDataEnabled = true;
                    try {
                        adUserDataEnabled = Boolean.parseBoolean(adUserDataEnabledString);
                    } catch (Exception ignore) {
                    }
                    builder.adUserDataEnabled = adUserDataEnabled;
                }
                if (config.containsKey("logEnabled")) {
                    String logEnableString = (String) config.get("logEnabled");
                    boolean logEnable = false;
                    try {
                        logEnable = Boolean.parseBoolean(logEnableString);
                    } catch (Exception ignore) {
                    }
                    // Only a true value is written, so logging can be switched on here, but false
                    // leaves the builder default.
                    if (logEnable) {
                        builder.logEnabled = true;
                    }
                }
                if (config.containsKey("enable2GReporting")) {
                    String enable2GReporting = (String) config.get("enable2GReporting");
                    try {
                        Boolean.parseBoolean(enable2GReporting);
                    } catch (Exception ignore) {
                    }
                }
                if (config.containsKey("fbAppID")) {
                    String fbAppID = (String) config.get("fbAppID");
                    Log.e("TAG", "fbAppID:" + fbAppID);
                    builder.fbAppId = fbAppID;
                }
                // A DomainConfig is attached only when the nested map is present and non-null. A
                // ClassCastException or other failure while reading it leaves
                // builder.customDomainConfig unset and discards the fields read so far.
                if (config.containsKey("customDomainData")) {
                    DomainConfig domainConfig = new DomainConfig(0);
                    Map<String, String> customDomainData = (Map<String, String>) config.get("customDomainData");
                    if (customDomainData != null) {
                        try {
                            if (customDomainData.containsKey("enable")) {
                                String enableDomain = customDomainData.get("enable");
                                domainConfig.enabled = Boolean.parseBoolean(enableDomain);
                            }
                            if (customDomainData.containsKey("receiverDomain")) {
                                String receiverDomain = customDomainData.get("receiverDomain");
                                // Both HTTP domains are normalized to end with one slash: abc
                                // becomes abc/, and abc/ stays as it is. The three TCP hosts are
                                // copied unchanged.
                                if (g_2.H(receiverDomain) && !receiverDomain.endsWith("/")) {
                                    receiverDomain = receiverDomain + "/";
                                }
                                domainConfig.receiverDomain = receiverDomain;
                            }
                            if (customDomainData.containsKey("ruleDomain")) {
                                String ruleDomain = customDomainData.get("ruleDomain");
                                if (g_2.H(ruleDomain) && !ruleDomain.endsWith("/")) {
                                    ruleDomain = ruleDomain + "/";
                                }
                                domainConfig.ruleDomain = ruleDomain;
                            }
                            if (customDomainData.containsKey("tcpReceiverHost")) {
                                domainConfig.tcpReceiverHost = customDomainData.get("tcpReceiverHost");
                            }
                            if (customDomainData.containsKey("tcpRuleHost")) {
                                domainConfig.tcpRuleHost = customDomainData.get("tcpRuleHost");
                            }
                            if (customDomainData.containsKey("tcpGatewayHost")) {
                                domainConfig.tcpGatewayHost = customDomainData.get("tcpGatewayHost");
                            }
                            builder.customDomainConfig = domainConfig;
                        } catch (Exception ignore) {
                        }
                    }
                }
                // When remote config is enabled and the plugin is attached, a second method
                // channel is opened on the same messenger. Its handler is a ConfigParamsHolder
                // whose target is the application context, so Dart calls on that channel are
                // handled there instead of by onMethodCall.
                if (config.containsKey("remoteConfigData")) {
                    Channel remoteConfigConfig = new Channel();
                    Map<String, Object> remoteConfigData = (Map<String, Object>) config.get("remoteConfigData");
                    if (remoteConfigData != null) {
                        try {
                            if (remoteConfigData.containsKey("enable")) {
                                String enableString = (String) remoteConfigData.get("enable");
                                boolean enabled = Boolean.parseBoolean(enableString);
                                if (enabled) {
                                    ConfigParamsHolder callback = new ConfigParamsHolder(3, false);
                                    if (pluginBinding != null) {
                                        MethodChannel channel = new MethodChannel(pluginBinding.getBinaryMessenger(), "com.solar.engine.remote.config.sdk/api");
                                        callback.target = pluginBinding.getApplicationContext();
                                        channel.setMethodCallHandler(callback);
                                    }
                                }
                                remoteConfigConfig.enabled = enabled;
                            }
                            if (remoteConfigData.containsKey("mergeType")) {
                                String mergeTypeString = (String) remoteConfigData.get("mergeType");
                                Integer.parseInt(mergeTypeString);
                            }
                            // The three custom ID maps are converted to JSONObjects as given. An
                            // exception anywhere in this block leaves builder.remoteConfig unset.
                            if (remoteConfigData.containsKey("customIDProperties")) {
                                Map<String, String> customIDProperties = (Map<String, String>) remoteConfigData.get("customIDProperties");
                                if (customIDProperties != null) {
                                    remoteConfigConfig.customIDProperties = new JSONObject(customIDProperties);
                                }
                            }
                            if (remoteConfigData.containsKey("customIDEventProperties")) {
                                Map<String, String> customIDEventProperties = (Map<String, String>) remoteConfigData.get("customIDEventProperties");
                                if (customIDEventProperties != null) {
                                    remoteConfigConfig.customIDEventProperties = new JSONObject(customIDEventProperties);
                                }
                            }
                            if (remoteConfigData.containsKey("customIDUserProperties")) {
                                Map<String, String> customIDUserProperties = (Map<String, String>) remoteConfigData.get("customIDUserProperties");
                                if (customIDUserProperties != null) {
                                    remoteConfigConfig.customIDUserProperties = new JSONObject(customIDUserProperties);
                                }
                            }
                            builder.remoteConfig = remoteConfigConfig;
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }
        // The config callback wraps this plugin, and the source info marks the caller as the
        // flutter layer along with the Dart library version string.
        SdkConfig config = new SdkConfig(builder);
        config.callback = new AppConfigCallback(this, 2);
        SdkInfo sdkInfo = new SdkInfo(0);
        sdkInfo.sdkType = "flutter";
        sdkInfo.subLibVersion = flutterVersion;
        TorleLiaApi engine = TorleLiaHolder.instance;
        TorleLiaApi.setSeSdkSource(sdkInfo);
        // An empty or missing userId is passed as an empty string; otherwise both branches call
        // initialize the same way, with no completion callback.
        if (TextUtils.isEmpty(userId)) {
            Context appContext = context;
            synchronized (engine) {
                engine.initialize(appContext, appKey, "", config, null);
            }
        } else {
            Context appContext = context;
            synchronized (engine) {
                engine.initialize(appContext, appKey, userId, config, null);
            }
        }
        result.success(null);
    }

    /**
     * Does not start the engine. With both a context and a non-empty key, it initializes
     * LocalPreferences and sets is_pre_init to true; otherwise it only logs an error. The key is
     * logged but not stored. Either way the call answers success(null), so Dart cannot tell
     * failure from success.
     */
    public final void preInitialize(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        String appKey = "";
        if (methodCall.hasArgument("appkey")) {
            appKey = methodCall.argument("appkey");
        }
        TorleLiaApi engine = TorleLiaHolder.instance;
        Context appContext = context;
        synchronized (engine) {
            Log.d("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,preInit: appkey = " + appKey);
            if (appContext == null || TextUtils.isEmpty(appKey)) {
                Log.e("TorleLiaSDK.PreInitManager", "solar engine sdk preInit failed!");
            } else {
                LocalPreferences.init(appContext);
                LocalPreferences.putBoolean("is_pre_init", true);
                Log.i("TorleLiaSDK.PreInitManager", "solar engine sdk preInit success!");
            }
        }
        result.success(null);
    }

    /**
     * Runs when Flutter registers the plugin, and must come before any handler that reads context,
     * channel or pluginBinding.
     */
    @Override
    public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        pluginBinding = binding;
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solar.engine.sdk/api");
        channel.setMethodCallHandler(this);
    }

    /**
     * Stops routing calls to this instance; pluginBinding is left in place.
     */
    @Override
    public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        context = null;
        if (null != channel) {
            channel.setMethodCallHandler(null);
        }
        channel = null;
    }

    /**
     * Routes each Dart method name to its handler. The two deep link registrations use the Dart names
     * deeplinkParseURLWithCallBack and delayDeeplinkParseURLWithCallBack.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result response) {
        // getVisitorID, getDistinctId, getAccountID, getAttribution, getPresetProperties and
        // logout receive only the Result, so any arguments sent with them are ignored.
        switch (call.method) {
            case "initialize": {
                initialize(call, response);
                break;
            }
            case "preInitialize": {
                preInitialize(call, response);
                break;
            }
            case "trackAppLogin": {
                trackAppLogin(call, response);
                break;
            }
            case "trackAppRegister": {
                trackAppRegister(call, response);
                break;
            }
            case "trackAppPurchase": {
                trackAppPurchase(call, response);
                break;
            }
            case "trackFirstEvent": {
                trackFirstEvent(call, response);
                break;
            }
            case "trackAppOrder": {
                trackAppOrder(call, response);
                break;
            }
            case "trackAdClick": {
                trackAdClick(call, response);
                break;
            }
            case "trackAppImpress": {
                trackAppImpress(call, response);
                break;
            }
            case "trackAppAttr": {
                trackAppAttr(call, response);
                break;
            }
            case "getVisitorID": {
                getVisitorID(response);
                break;
            }
            case "setVisitorID": {
                setVisitorID(call, response);
                break;
            }
            case "setSuperProperties": {
                setSuperProperties(call, response);
                break;
            }
            case "unsetSuperProperty": {
                unsetSuperProperty(call, response);
                break;
            }
            case "clearSuperProperties": {
                clearSuperProperties(call, response);
                break;
            }
            case "getPresetProperties": {
                getPresetProperties(response);
                break;
            }
            case "reportEventImmediately": {
                reportEventImmediately(call, response);
                break;
            }
            case "setChannel": {
                setChannel(call, response);
                break;
            }
            case "getDistinctId": {
                getDistinctId(response);
                break;
            }
            case "login": {
                login(call, response);
                break;
            }
            case "logout": {
                logout(response);
                break;
            }
            case "handleDeepLinkUrl": {
                handleDeepLinkUrl(call, response);
                break;
            }
            case "getAccountID": {
                getAccountID(response);
                break;
            }
            case "setGDPRArea": {
                setGDPRArea(call, response);
                break;
            }
            case "getAttribution": {
                getAttribution(response);
                break;
            }
            case "createTimerEvent": {
                createTimerEvent(call, response);
                break;
            }
            case "eventStart": {
                eventStart(call, response);
                break;
            }
            case "eventFinish": {
                eventFinish(call, response);
                break;
            }
            case "trackTimerEvent": {
                trackTimerEvent(call, response);
                break;
            }
            case "trackCustomEvent": {
                trackCustomEvent(call, response);
                break;
            }
            case "trackCustomEventWithPreEventData": {
                trackCustomEventWithPreEventData(call, response);
                break;
            }
            case "deeplinkParseURLWithCallBack": {
                setDeepLinkCallback(call, response);
                break;
            }
            case "delayDeeplinkParseURLWithCallBack": {
                setDelayDeepLinkCallback(response);
                break;
            }
            case "initializeWithCallBack": {
                initializeWithCallBack(call, response);
                break;
            }
            case "userInit": {
                userInit(call, response);
                break;
            }
            case "userAdd": {
                userAdd(call, response);
                break;
            }
            case "userAppend": {
                userAppend(call, response);
                break;
            }
            case "userUpdate": {
                userUpdate(call, response);
                break;
            }
            case "userUnset": {
                userUnset(call, response);
                break;
            }
            case "userDelete": {
                userDelete(call, response);
                break;
            }
            case "setPresetEventProperties": {
                setPresetEventProperties(call, response);
                break;
            }
            // Unknown names are logged, and then notImplemented() is called on the response.
            default:
                Log.e("SELog_Flutter.SeFlutterSdkPlugin", "Not implemented method: " + call.method);
                response.notImplemented();
                break;
        }
    }

    /**
     * Builds a CustomEventModel with no pre-event properties and hands it to the engine's track
     * method without taking the engine lock. A missing _customEventName passes a null name along.
     */
    private static void trackCustomEvent(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }

        String customEventName = null;
        if (params.containsKey("_customEventName")) {
            customEventName = (String) params.get("_customEventName");
        }

        JSONObject customProperties = null;
        if (params.containsKey("_customProperties")) {
            Map<String, Object> properties = (Map<String, Object>) params.get("_customProperties");
            if (properties != null) {
                try {
                    customProperties = new JSONObject(properties);
                } catch (Exception ignore) {
                }
            }
        }
        CustomEventModel eventWithPreEventData = new CustomEventModel(customEventName, null, customProperties);
        TorleLiaHolder.instance.track(eventWithPreEventData);
        result.success(null);
    }

    /**
     * Reads two nested maps: customEventData, holding _customEventName and _customProperties, and
     * preEventData, holding _preProperties. It then tracks one CustomEventModel with both property
     * sets. Either outer key may be absent, which leaves its values null; when a key is present,
     * its map must be non-null.
     */
    private static void trackCustomEventWithPreEventData(MethodCall methodCall, MethodChannel.Result result) {
        String customEventName = null;
        JSONObject customProperties = null;
        if (methodCall.hasArgument("customEventData")) {
            Map<String, Object> params = methodCall.argument("customEventData");
            if (params.containsKey("_customEventName")) {
                customEventName = (String) params.get("_customEventName");
            }

            if (params.containsKey("_customProperties")) {
                Map<String, Object> properties = (Map<String, Object>) params.get("_customProperties");
                if (properties != null) {
                    try {
                        customProperties = new JSONObject(properties);
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        JSONObject preCustomProperties = null;
        if (methodCall.hasArgument("preEventData")) {
            Map<String, Object> params = methodCall.argument("preEventData");
            if (params.containsKey("_preProperties")) {
                Map<String, Object> properties = (Map<String, Object>) params.get("_preProperties");
                if (properties != null) {
                    try {
                        preCustomProperties = new JSONObject(properties);
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        CustomEventModel eventWithPreEventData = new CustomEventModel(customEventName, preCustomProperties, customProperties);
        TorleLiaHolder.instance.track(eventWithPreEventData);
        result.success(null);
    }

    /**
     * Forwards the whole argument map as JSON to the engine's userAppend; conversion or engine
     * errors are swallowed and the call still answers.
     */
    private static void userAppend(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            TorleLiaHolder.instance.userAppend(jsonObject);
        } catch (Exception ignore) {
        }
        result.success(null);
    }

    /**
     * Same as userAppend, but calls the engine's userUpdate.
     */
    private static void userUpdate(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            TorleLiaHolder.instance.userUpdate(jsonObject);
        } catch (Exception ignore) {
        }
        result.success(null);
    }

    /**
     * Maps the Dart integer to the engine's code by adding one: 0 calls userDelete(1), 1 calls
     * userDelete(2), and any other value deletes nothing but still answers.
     */
    private static void userDelete(MethodCall methodCall, MethodChannel.Result result) {
        int type = methodCall.arguments();
        switch (type) {
            case 0: {
                TorleLiaHolder.instance.userDelete(1);
                break;
            }
            case 1: {
                TorleLiaHolder.instance.userDelete(2);
                break;
            }
            default:
                break;
        }
        result.success(null);
    }

    /**
     * Needs both index and customProperties; if either is missing, the call answers success at
     * once. The index selects the lifecycle event: 0 AppInstall, 1 AppStart, 2 AppEnd, 3 All, and
     * other values do nothing. Errors, including a non-int index, are swallowed.
     */
    private static void setPresetEventProperties(MethodCall methodCall, MethodChannel.Result result) {
        if (!methodCall.hasArgument("index")) {
            result.success(null);
            return;
        }
        if (!methodCall.hasArgument("customProperties")) {
            result.success(null);
            return;
        }
        try {
            int index = methodCall.argument("index");
            Map<String, Object> params = methodCall.argument("customProperties");
            if (params != null) {
                String paramsString = params.toString();
                JSONObject jsonObject = null;
                if (paramsString != null) {
                    jsonObject = new JSONObject(params);
                }
                switch (index) {
                    case 0: {
                        TorleLiaHolder.instance.setPresetEventProperties(AppLifecycleType.AppInstall, jsonObject);
                        break;
                    }
                    case 1: {
                        TorleLiaHolder.instance.setPresetEventProperties(AppLifecycleType.AppStart, jsonObject);
                        break;
                    }
                    case 2: {
                        TorleLiaHolder.instance.setPresetEventProperties(AppLifecycleType.AppEnd, jsonObject);
                        break;
                    }
                    case 3: {
                        TorleLiaHolder.instance.setPresetEventProperties(AppLifecycleType.All, jsonObject);
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception ignore) {
        }
        result.success(null);
    }

    /**
     * Collects device, app and user properties into one JSON string, or answers "{}" before
     * initialization. Most values follow one chain: the in-memory ad info first, then
     * LocalPreferences, then a live lookup. A value is added only when the final result passes
     * g_2.H.
     */
    private static void getPresetProperties(MethodChannel.Result result) {
        JSONObject presetProperties = null;
        boolean initialized = TorleLiaHolder.instance.enabled;
        SdkCheck.checkInitialized(initialized);
        if (initialized) {
            JSONObject properties = null;
            try {
                SdkState sdk = SdkStateHolder.sdk;
                AdInfo adInfo = sdk.getAdInfo();
                Context appContext = sdk.context;
                UserInfo userInfo = sdk.getUserInfo();
                // properties exists before the first put, so a JSONException part-way keeps the
                // keys added so far, and that partial object is still logged and answered.
                properties = new JSONObject();
                String appKey = sdk.appId;
                if (g_2.H(appKey)) {
                    properties.put("_appkey", appKey);
                }
                String distinctId;
                if (g_2.I(adInfo)) {
                    distinctId = adInfo.getDistinctId();
                } else {
                    distinctId = null;
                }
                if (TextUtils.isEmpty(distinctId)) {
                    distinctId = LocalPreferences.getString("distinct_id");
                }
                if (g_2.H(distinctId)) {
                    properties.put("_distinct_id", distinctId);
                }
                String gaid;
                if (g_2.I(adInfo)) {
                    gaid = adInfo.gaid;
                } else {
                    gaid = null;
                }
                if (TextUtils.isEmpty(gaid)) {
                    gaid = LocalPreferences.getString("adid");
                }
                if (g_2.H(gaid)) {
                    properties.put("_gaid", gaid);
                }
                String androidId;
                if (g_2.I(adInfo)) {
                    androidId = adInfo.androidId;
                } else {
                    androidId = null;
                }
                if (TextUtils.isEmpty(androidId)) {
                    androidId = LocalPreferences.getString("android_id");
                }
                // The Android ID is looked up live only after both the ad info field and the
                // android_id preference are empty, and only when a context exists.
                if (TextUtils.isEmpty(androidId) && g_2.I(appContext)) {
                    androidId = DeviceIdHelper.getAndroidId(appContext);
                }
                if (g_2.H(androidId)) {
                    properties.put("_android_id", androidId);
                }
                String userAgent;
                if (g_2.I(adInfo)) {
                    userAgent = adInfo.userAgent;
                } else {
                    userAgent = null;
                }
                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = LocalPreferences.getString("ua");
                }
                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = SdkUtils.getUserAgent();
                }
                if (g_2.H(userAgent)) {
                    properties.put("_ua", userAgent);
                }
                String manufacturer;
                if (g_2.I(adInfo)) {
                    manufacturer = adInfo.manufacturer;
                } else {
                    manufacturer = null;
                }
                if (TextUtils.isEmpty(manufacturer)) {
                    manufacturer = LocalPreferences.getString("manufacturer");
                }
                if (TextUtils.isEmpty(manufacturer)) {
                    // Falls back to Build.MANUFACTURER trimmed, so " X1 " gives X1; a null
                    // constant becomes the empty string.
                    String buildManufacturer = Build.MANUFACTURER;
                    if (buildManufacturer == null) {
                        manufacturer = "";
                    } else {
                        manufacturer = buildManufacturer.trim();
                    }
                }
                if (g_2.H(manufacturer)) {
                    properties.put("_manufacturer", manufacturer);
                }
                String accountId = userInfo.getAccountId();
                if (g_2.H(accountId)) {
                    properties.put("_account_id", accountId);
                }
                String visitorId = userInfo.getVisitorId();
                if (g_2.H(visitorId)) {
                    properties.put("_visitor_id", visitorId);
                }
                String sessionId = sdk.sessionId;
                if (g_2.H(sessionId)) {
                    properties.put("_session_id", sessionId);
                }
                String uuid;
                if (g_2.I(adInfo)) {
                    uuid = LocalPreferences.getString("UUID");
                } else {
                    uuid = null;
                }
                if (TextUtils.isEmpty(uuid)) {
                    uuid = LocalPreferences.getString("UUID");
                }
                if (g_2.H(uuid)) {
                    properties.put("_uuid", uuid);
                }
                String language = SdkUtils.getLanguage2();
                if (g_2.H(language)) {
                    properties.put("_language", language);
                }
                String locale = SdkUtils.getLocaleString();
                if (g_2.H(locale)) {
                    properties.put("_locale", locale);
                }
                String timeZone = SdkUtils.getTimezoneOffsetString();
                if (g_2.H(timeZone)) {
                    properties.put("_time_zone", timeZone);
                }
                // Fixed values: _platform and _lib are both 1, and _lib_version is the library's
                // version constant.
                properties.put("_platform", 1);
                String osVersion = Build.VERSION.RELEASE;
                if (g_2.H(osVersion)) {
                    properties.put("_os_version", osVersion);
                }
                properties.put("_screen_height", SdkUtils.getScreenHeight(appContext));
                properties.put("_screen_width", SdkUtils.getScreenWidth(appContext));
                // Taken directly from the display metrics, or 0.0 when the SDK state holds no
                // context.
                properties.put("_density",
                        appContext == null ? 0.0F : appContext.getResources().getDisplayMetrics().density);
                String deviceModel = LocalPreferences.getDeviceInfo("device_modle");
                if (g_2.H(deviceModel)) {
                    properties.put("_device_model", deviceModel);
                }
                // 1 for a normal screen, 2 when isLargeScreen is true.
                properties.put("_device_type", !SdkUtils.isLargeScreen(appContext) ? 1 : 2);
                String appVersion = SdkUtils.getAppVersionName(appContext);
                if (g_2.H(appVersion)) {
                    properties.put("_app_version", appVersion);
                }
                properties.put("_app_version_code", SdkUtils.getAppVersionCode(appContext));
                String packageName;
                if (appContext == null) {
                    packageName = null;
                } else {
                    packageName = appContext.getPackageName();
                }
                if (g_2.H(packageName)) {
                    properties.put("_package_name", packageName);
                }
                String appName = SdkUtils.getAppLabel(appContext);
                if (g_2.H(appName)) {
                    properties.put("_app_name", appName);
                }
                String appChannel = (String) userInfo.channel;
                if (g_2.H(appChannel)) {
                    properties.put("_channel", appChannel);
                }
                properties.put("_lib", 1);
                properties.put("_lib_version", "1.2.9.3");
                properties.put("_os_type", OsUtil.getOsType());
            } catch (JSONException e) {
                SdkStateHolder.sdk.getLogger().error(e);
            }
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                    "TorleLiaSDK Version:1.2.9.3,getPresetProperties:presetProperties =" + properties);
            if (properties != null) {
                presetProperties = properties;
            }
        }
        // The answer is always a JSON object string, never null.
        String presetPropertiesString = presetProperties != null ? presetProperties.toString() : new JSONObject().toString();
        result.success(presetPropertiesString);
    }

    /**
     * Sets one super property per map entry, choosing the TorleLiaApi overload from the value's
     * runtime type. The standard Flutter codec delivers Dart ints as Integer or Long by size and
     * doubles as Double. So {level: 3, vip: true, tags: [a, b]} sets an int, a boolean and a
     * JSONArray. Empty keys, null values, empty lists and unmatched types are skipped, and an
     * exception on one entry is swallowed so the others still apply.
     */
    public final void setSuperProperties(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall == null) {
            return;
        }
        Map<String, Object> params = methodCall.arguments();
        if (params == null) {
            return;
        }
        try {
            Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> next = it.next();
                if (next != null) {
                    try {
                        String key = next.getKey();
                        Object value = next.getValue();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        if (value instanceof Integer) {
                            TorleLiaApi.setSuperProperties(context, key, (int) (Integer) value);
                        }
                        if (value instanceof Long) {
                            TorleLiaApi.setSuperProperties(context, key, (long) (Long) value);
                        }
                        if (value instanceof Float) {
                            TorleLiaApi.setSuperProperties(context, key, (float) (Float) value);
                        }
                        if (value instanceof Double) {
                            TorleLiaApi.setSuperProperties(context, key, (double) (Double) value);
                        }
                        if (value instanceof Boolean) {
                            TorleLiaApi.setSuperProperties(context, key, (boolean) (Boolean) value);
                        }
                        if (value instanceof String) {
                            TorleLiaApi.setSuperProperties(context, key, (String) value);
                        }
                        // A nested map is converted with JSONObject. If that throws a
                        // RuntimeException, the map's toString text is tried as a JSONArray, and a
                        // JSONException there drops the entry.
                        if (value instanceof Map) {
                            Map map = (Map) value;
                            if (map != null) {
                                String mapString = map.toString();
                                if (mapString != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(map);
                                        TorleLiaApi.setSuperProperties(context, key, jsonObject);
                                    } catch (RuntimeException e) {
                                        try {
                                            JSONArray jsonArray = new JSONArray(mapString);
                                            TorleLiaApi.setSuperProperties(context, key, jsonArray);
                                        } catch (JSONException ignore) {
                                        }
                                    }
                                }
                            }
                        }
                        if (value instanceof List) {
                            List list = (List) value;
                            if (list != null && list.size() > 0) {
                                JSONArray jsonArray = new JSONArray(list);
                                TorleLiaApi.setSuperProperties(context, key, jsonArray);
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        } catch (Exception e2) {
            // Failures outside a single entry, such as during iteration, are rethrown wrapped, so
            // result.success is skipped.
            throw new RuntimeException(e2);
        }
        result.success(null);
    }

    /**
     * Replaces the whole value object with an empty JSONObject under the properties lock, then
     * calls release. Nothing changes when SdkCheck.isReady rejects the context, but the call
     * answers either way.
     */
    private void clearSuperProperties(MethodCall methodCall, MethodChannel.Result result) {
        Context appContext = context;
        if (SdkCheck.isReady(appContext)) {
            SdkState sdk = SdkStateHolder.sdk;
            sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,clearSuperProperties!");
            UserProperties superProperties = sdk.getUserProperties(appContext);
            synchronized (superProperties.lock) {
                superProperties.values = new JSONObject();
                superProperties.release();
            }
        }
        result.success(null);
    }

    /**
     * Answers the in-memory visitor ID, or null before the engine is enabled.
     */
    private void getVisitorID(MethodChannel.Result result) {
        TorleLiaApi engine = TorleLiaHolder.instance;
        Log.d("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,getVisitorID");
        boolean initialized = engine.enabled;
        SdkCheck.checkInitialized(initialized);
        Object visitorId = initialized ? SdkStateHolder.sdk.getUserInfo().getVisitorId() : null;
        result.success(visitorId);
    }

    /**
     * Wraps this call's Result and an empty map in a RecordSendCallback and stores it as
     * sdk.delayDeepLinkCallback. The call is not answered here, so the Dart future waits on that
     * stored callback, and a later registration replaces it.
     */
    private void setDelayDeepLinkCallback(MethodChannel.Result result) {
        HashMap<String, Object> linkInfo = new HashMap<>();
        RecordSendCallback callback = new RecordSendCallback(12, linkInfo, result);
        if (g_2.I(callback)) {
            SdkState sdk = SdkStateHolder.sdk;
            sdk.getLogger().debug("TorleLiaSDK.TorleLia",
                    "TorleLiaSDK Version:1.2.9.3,setDelayDeepLinkCallback!");
            sdk.delayDeepLinkCallback = callback;
        }
    }

    /**
     * Parses the config the same way as initialize, but takes no userId and uses a ChannelHandler
     * as the config callback. It wraps this call's Result in a TcpResponse passed to
     * engine.initialize, and sends no success here, so the Dart future is completed through that
     * response object.
     */
    private void initializeWithCallBack(MethodCall methodCall, MethodChannel.Result result) {
        String appKey = "";
        if (methodCall.hasArgument("appkey")) {
            appKey = methodCall.argument("appkey");
        }
        String flutterVersion = "";
        if (methodCall.hasArgument("flutterVersion")) {
            flutterVersion = methodCall.argument("flutterVersion");
        }
        SdkConfigBuilder configBuilder = new SdkConfigBuilder();
        if (methodCall.hasArgument("config")) {
            Map<String, Object> config = methodCall.argument("config");
            if (config != null) {
                if (config.containsKey("isDebugModel")) {
                    String isDebugModelString = (String) config.get("isDebugModel");
                    boolean isDebugModel = false;
                    try {
                        isDebugModel = Boolean.parseBoolean(isDebugModelString);
                    } catch (Exception ignore) {
                    }
                    configBuilder.debugModel = isDebugModel;
                }
                if (config.containsKey("enableDelayDeeplink")) {
                    String enableDelayDeeplinkString = (String) config.get("enableDelayDeeplink");
                    boolean enableDelayDeeplink = false;
                    try {
                        enableDelayDeeplink = Boolean.parseBoolean(enableDelayDeeplinkString);
                    } catch (Exception ignore) {
                    }
                    configBuilder.delayDeeplinkEnabled = enableDelayDeeplink;
                }
                if (config.containsKey("isGDPRArea")) {
                    String isGDPRAreaString = (String) config.get("isGDPRArea");
                    boolean isGDPRArea = false;
                    try {
                        isGDPRArea = Boolean.parseBoolean(isGDPRAreaString);
                    } catch (Exception ignore) {
                    }
                    configBuilder.gdprArea = isGDPRArea;
                }
                if (config.containsKey("isCoppaEnabled")) {
                    String isCoppaEnabledString = (String) config.get("isCoppaEnabled");
                    boolean isCoppaEnabled = false;
                    try {
                        isCoppaEnabled = Boolean.parseBoolean(isCoppaEnabledString);
                    } catch (Exception ignore) {
                    }
                    configBuilder.coppaEnabled = isCoppaEnabled;
                }
                if (config.containsKey("isKidsAppEnabled")) {
                    String isKidsAppEnabledString = (String) config.get("isKidsAppEnabled");
                    boolean isKidsAppEnabled = false;
                    try {
                        isKidsAppEnabled = Boolean.parseBoolean(isKidsAppEnabledString);
                    } catch (Exception ignore) {
                    }
                    configBuilder.kidsAppEnabled = isKidsAppEnabled;
                }
                if (config.containsKey("adPersonalizationEnabled")) {
                    String adPersonalizationEnabledString = (String) config.get("adPersonalizationEnabled");
                    boolean adPersonalizationEnabled = true;
                    try {
                        adPersonalizationEnabled = Boolean.parseBoolean(adPersonalizationEnabledString);
                    } catch (Exception ignore) {
                    }
                    configBuilder.adPersonalizationEnabled = adPersonalizationEnabled;
                }
                if (config.containsKey("adUserDataEnabled")) {
                    String adUserDataEnabledString = (String) config.get("adUserDataEnabled");
                    boolean adUserDataEnabled = true;
                    try {
                        adUserDataEnabled = Boolean.parseBoolean(adUserDataEnabledString);
                    } catch (Exception ignore) {
                    }
                    configBuilder.adUserDataEnabled = adUserDataEnabled;
                }
                if (config.containsKey("logEnabled")) {
                    String logEnableString = (String) config.get("logEnabled");
                    boolean logEnable = false;
                    try {
                        logEnable = Boolean.parseBoolean(logEnableString);
                    } catch (Exception ignore) {
                    }
                    if (logEnable) {
                        configBuilder.logEnabled = true;
                    }
                }
                if (config.containsKey("enable2GReporting")) {
                    String enable2GReporting = (String) config.get("enable2GReporting");
                    try {
                        Boolean.parseBoolean(enable2GReporting);
                    } catch (Exception ignore) {
                    }
                }
                if (config.containsKey("fbAppID")) {
                    String fbAppID = (String) config.get("fbAppID");
                    Log.e("TAG", "fbAppID:" + fbAppID);
                    configBuilder.fbAppId = fbAppID;
                }
                // Domain overrides follow the same rules as in initialize: slash-normalized HTTP
                // domains, copied TCP hosts, and nothing kept if reading throws.
                if (config.containsKey("customDomainData")) {
                    DomainConfig domainConfig = new DomainConfig(0);
                    Map<String, String> customDomainData = (Map<String, String>) config.get("customDomainData");
                    if (customDomainData != null) {
                        try {
                            if (customDomainData.containsKey("enable")) {
                                String enableDomain = customDomainData.get("enable");
                                domainConfig.enabled = Boolean.parseBoolean(enableDomain);
                            }
                            if (customDomainData.containsKey("receiverDomain")) {
                                String receiverDomain = customDomainData.get("receiverDomain");
                                if (g_2.H(receiverDomain) && !receiverDomain.endsWith("/")) {
                                    receiverDomain = receiverDomain + "/";
                                }
                                domainConfig.receiverDomain = receiverDomain;
                            }
                            if (customDomainData.containsKey("ruleDomain")) {
                                String ruleDomain = customDomainData.get("ruleDomain");
                                if (g_2.H(ruleDomain) && !ruleDomain.endsWith("/")) {
                                    ruleDomain = ruleDomain + "/";
                                }
                                domainConfig.ruleDomain = ruleDomain;
                            }
                            if (customDomainData.containsKey("tcpReceiverHost")) {
                                domainConfig.tcpReceiverHost = customDomainData.get("tcpReceiverHost");
                            }
                            if (customDomainData.containsKey("tcpRuleHost")) {
                                domainConfig.tcpRuleHost = customDomainData.get("tcpRuleHost");
                            }
                            if (customDomainData.containsKey("tcpGatewayHost")) {
                                domainConfig.tcpGatewayHost = customDomainData.get("tcpGatewayHost");
                            }
                            configBuilder.customDomainConfig = domainConfig;
                        } catch (Exception ignore) {
                        }
                    }
                }
                // Remote config is handled as in initialize; enabling it registers the extra
                // channel only while pluginBinding is set.
                if (config.containsKey("remoteConfigData")) {
                    Channel remoteConfigConfig = new Channel();
                    Map<String, Object> remoteConfigData = (Map<String, Object>) config.get("remoteConfigData");
                    if (remoteConfigData != null) {
                        try {
                            if (remoteConfigData.containsKey("enable")) {
                                String enableString = (String) remoteConfigData.get("enable");
                                boolean enabled = Boolean.parseBoolean(enableString);
                                if (enabled) {
                                    ConfigParamsHolder callback = new ConfigParamsHolder(3, false);
                                    if (pluginBinding != null) {
                                        MethodChannel channel = new MethodChannel(pluginBinding.getBinaryMessenger(), "com.solar.engine.remote.config.sdk/api");
                                        callback.target = pluginBinding.getApplicationContext();
                                        channel.setMethodCallHandler(callback);
                                    }
                                }
                                remoteConfigConfig.enabled = enabled;
                            }
                            if (remoteConfigData.containsKey("mergeType")) {
                                String mergeTypeString = (String) remoteConfigData.get("mergeType");
                                Integer.parseInt(mergeTypeString);
                            }
                            if (remoteConfigData.containsKey("customIDProperties")) {
                                Map<String, String> customIDProperties = (Map<String, String>) remoteConfigData.get("customIDProperties");
                                if (customIDProperties != null) {
                                    remoteConfigConfig.customIDProperties = new JSONObject(customIDProperties);
                                }
                            }
                            if (remoteConfigData.containsKey("customIDEventProperties")) {
                                Map<String, String> customIDEventProperties = (Map<String, String>) remoteConfigData.get("customIDEventProperties");
                                if (customIDEventProperties != null) {
                                    remoteConfigConfig.customIDEventProperties = new JSONObject(customIDEventProperties);
                                }
                            }
                            if (remoteConfigData.containsKey("customIDUserProperties")) {
                                Map<String, String> customIDUserProperties = (Map<String, String>) remoteConfigData.get("customIDUserProperties");
                                if (customIDUserProperties != null) {
                                    remoteConfigConfig.customIDUserProperties = new JSONObject(customIDUserProperties);
                                }
                            }
                            configBuilder.remoteConfig = remoteConfigConfig;
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        }
        SdkConfig config = new SdkConfig(configBuilder);
        config.callback = new ChannelHandler(this, 26);
        SdkInfo sdkInfo = new SdkInfo(0);
        sdkInfo.sdkType = "flutter";
        sdkInfo.subLibVersion = flutterVersion;
        TorleLiaApi engine = TorleLiaHolder.instance;
        TorleLiaApi.setSeSdkSource(sdkInfo);
        Context appContext = context;
        // This object carries the Result into the engine call, so the answer to Dart depends on
        // the engine using it.
        TcpResponse initCallback = new TcpResponse(result, 29);
        synchronized (engine) {
            engine.initialize(appContext, appKey, "", config, initCallback);
        }
    }
}
