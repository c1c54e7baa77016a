/*
 * Builds the JSON parts of a tracked event from the shared state in SdkStateHolder.sdk and from
 * LocalPreferences. getDeviceProperties collects device, app, experiment, consent and first-time
 * fields for one EventRecord. appendEventFields and putUserSetProperties write a
 * "custom_properties" object into a caller's JSON, and putProperties writes a "properties" object.
 * mergeCustomProperties and copyInto copy keys between objects, and a later key overwrites an
 * earlier one with the same name. applyPresetProperties clears the per-event-name first-time flag
 * that getDeviceProperties reads, so the next event of that name reports _is_first_time as false.
 */
package app.event.json;

import collection.EventNameSet;

import app.event.SdkState;
import app.event.SdkConfig;
import app.event.SdkInfo;
import app.event.SdkStateHolder;
import app.event.CacheHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import compat.Logger;

import event.tracker.EventRecord;
import event.tracker.EventType;

import remote.Channel;

import network.NetworkUtil;

import os.OsUtil;

import model.AdInfo;
import model.AppLifecycleType;

import storage.OaidProvider;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.facebook.appevents.g_2.H;
import static com.facebook.appevents.g_2.I;
import static com.facebook.appevents.g_2.M;

/**
 * Static helpers that assemble event JSON from the state held in SdkStateHolder.sdk. This state covers
 * common device and app fields, custom properties and first-time flags.
 */
public abstract class EventJsonHelper {

    /**
     * Event types whose _is_first_day comes from the session's first-day time window instead of
     * the stored "is_frist_day" preference, unless the SDK is on its first launch.
     */
    public static final EventNameSet appEventTypes;
    /**
     * With purePay set, mergeCustomProperties takes only these keys from the predefined properties.
     */
    public static final EventNameSet payKeys;

    static {
        appEventTypes = new EventNameSet();
        appEventTypes.add(EventType.TRACK_EVENT_TYPE_APPLICATION_START);
        appEventTypes.add(EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL);
        appEventTypes.add(EventType.TRACK_EVENT_TYPE_APPLICATION_PURCHASE);
        appEventTypes.add(EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION);

        payKeys = new EventNameSet();
        payKeys.add("_pay_amount");
        payKeys.add("_currency_type");
    }

    /**
     * Copies properties into a new object, then adds predefinedProperties on top, so a predefined
     * value wins on a shared key. With purePay, predefined {"_pay_amount":5,"_os_type":1}
     * contributes only _pay_amount. properties must be non-null. A JSONException is logged, and
     * the keys copied so far are returned.
     */
    public static JSONObject mergeCustomProperties(JSONObject properties, JSONObject predefinedProperties, boolean purePay) {
        JSONObject json = new JSONObject();
        try {
            Iterator<String> iterator = properties.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                json.put(key, properties.get(key));
            }

            // A null predefined object is allowed and leaves the copy of properties as the result.
            if (predefinedProperties != null) {
                iterator = predefinedProperties.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object obj = predefinedProperties.get(key);
                    if (purePay) {
                        if (!payKeys.contains(key))
                            continue;
                    }
                    json.put(key, obj);
                }
            }
        } catch (JSONException ex) {
            SdkStateHolder.sdk.getLogger().logException(ex);
        }
        return json;
    }

    /**
     * Copies every key of properties into predefinedProperties and overwrites existing keys. A
     * null source does nothing. The target must be non-null.
     */
    public static void copyInto(JSONObject properties, JSONObject predefinedProperties) {
        if (properties == null) {
            return;
        }
        try {
            Iterator<String> iterator = properties.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object obj = properties.get(key);
                predefinedProperties.put(key, obj);
            }
        } catch (JSONException ex) {
            SdkStateHolder.sdk.getLogger().logException(ex);
        }
    }

    /**
     * Returns a new object of preset "_"-prefixed fields for one event. Some fields are always
     * written, and others only when their source value is set or non-empty. After a JSONException,
     * the fields written so far are still returned.
     */
    public static JSONObject getDeviceProperties(EventRecord eventRecord) {
        SdkState sdkState = SdkStateHolder.sdk;
        Context context = sdkState.context;
        SdkConfig sdkConfig = sdkState.options;

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("_language", SdkUtils.getLanguage2());
            jsonObj.put("_locale", SdkUtils.getLocaleString());
            jsonObj.put("_time_zone", SdkUtils.getTimezoneOffsetString());
            jsonObj.put("_log_count", eventRecord.logCount);
            jsonObj.put("_manufacturer", LocalPreferences.getDeviceInfo("manufacturer"));
            jsonObj.put("_platform", 1);
            jsonObj.put("_os_version", LocalPreferences.getDeviceInfo("os_version"));
            jsonObj.put("_screen_height", SdkUtils.getScreenHeight(context));
            jsonObj.put("_screen_width", SdkUtils.getScreenWidth(context));
            // Without a context, density falls back to 0.0 and the package name below is null.
            jsonObj.put("_density", context == null ? 0.0F : context.getResources().getDisplayMetrics().density);
            jsonObj.put("_device_model", LocalPreferences.getDeviceInfo("device_modle"));
            // Large screens are reported as 2, all others as 1.
            jsonObj.put("_device_type", SdkUtils.isLargeScreen(context) ? 2 : 1);
            jsonObj.put("_network_type", NetworkUtil.getNetworkType(context));
            jsonObj.put("_app_version", SdkUtils.getAppVersionName(context));
            // The version code is sent as a string, not a number.
            jsonObj.put("_app_version_code", String.valueOf(SdkUtils.getAppVersionCode(context)));
            jsonObj.put("_package_name", context == null ? null : context.getPackageName());
            jsonObj.put("_app_name", SdkUtils.getAppLabel(context));
            String channelId = (String) sdkState.getUserInfo().channel;
            // The channel set on the user info is used when non-empty. A null or empty one falls
            // back to the channel read from the app metadata.
            jsonObj.put("_channel", TextUtils.isEmpty(channelId) ? SdkUtils.getChannelFromMetadata(context) : channelId);
            jsonObj.put("_lib", 1);
            jsonObj.put("_lib_version", "1.2.9.3");
            jsonObj.put("_os_type", OsUtil.getOsType());
            SdkInfo sdkInfo = sdkState.sdkInfo;
            if (I(sdkInfo)) {
                String sdkType = sdkInfo.sdkType;
                if (H(sdkType)) {
                    jsonObj.put("_sdk_type", sdkType);
                }
                String subLibVersion = sdkInfo.subLibVersion;
                if (H(subLibVersion)) {
                    jsonObj.put("_sub_lib_version", subLibVersion);
                }
            }
            String combinationId = LocalPreferences.getString("combination_id");
            if (!TextUtils.isEmpty(combinationId)) {
                jsonObj.put("_combination_id", combinationId);
            }
            // The stored comma-separated list becomes an array, for example "12,34" gives
            // ["12","34"].
            String groupIdList = LocalPreferences.getString("group_id_list");
            if (!TextUtils.isEmpty(groupIdList)) {
                JSONArray jsonArray = ReportUtils.splitToJsonArray(groupIdList);
                if (I(jsonArray)) {
                    jsonObj.put("_group_id_list", jsonArray);
                }
            }
            // The same variable is reused for the experiment list, which goes under its own key.
            groupIdList = LocalPreferences.getString("experiments_group_id_list");
            if (!TextUtils.isEmpty(groupIdList)) {
                JSONArray jsonArray = ReportUtils.splitToJsonArray(groupIdList);
                if (I(jsonArray)) {
                    jsonObj.put("_experiment_group_id_list", jsonArray);
                }
            }
            EventType eventType = eventRecord.eventType;
            if (eventType == EventType.TRACK_EVENT_TYPE_TIMER_EVENT) {
                String key = eventRecord.eventName;
                long startTime = ((timer.TimerEventStore) timer.TimerEventHolder.instance.timerStore).getStartTime(key);
                // Duration is the current elapsedRealtime minus the timer's stored start, so the
                // start must come from the same clock. A start of 10000 with a current value of
                // 13500 gives 3500.
                jsonObj.put("_duration", SystemClock.elapsedRealtime() - startTime);
            } else if (eventType == EventType.TRACK_EVENT_TYPE_APPLICATION_QUIT) {
                // Quit events carry a duration already measured on the record.
                jsonObj.put("_duration", eventRecord.duration);
            }

            // On a first launch both flags are true for every event type, and no stored preference
            // is read.
            if (sdkConfig.firstLaunch) {
                jsonObj.put("_is_first_time", true);
                jsonObj.put("_is_first_day", true);
            } else if (!appEventTypes.contains(eventType)) {
                String key = eventRecord.eventName;
                // A key that was never written reads as true. applyPresetProperties turns it false
                // later.
                jsonObj.put("_is_first_time", LocalPreferences.preferences.getBoolean(key, true));
                // The first-day flag shared by all other event names, stored under "is_frist_day",
                // is also true until written.
                jsonObj.put("_is_first_day", LocalPreferences.preferences.getBoolean("is_frist_day", true));
            } else {
                String key = eventRecord.eventName;
                jsonObj.put("_is_first_time", LocalPreferences.preferences.getBoolean(key, true));
                // the event counts as first-day when its timestamp lies within the first day window
                long startDay = sdkState.getSessionStats().firstDayStart;
                long endDay = sdkState.getSessionStats().firstDayEnd;
                long eventTimestamp = eventRecord.timestamp;
                // The window is inclusive at both ends, so with start 1000 and end 2000, a
                // timestamp of 2000 gives true and 2001 gives false.
                jsonObj.put("_is_first_day", eventTimestamp >= startDay && eventTimestamp <= endDay);
            }
            Channel ch = sdkState.channel;
            if (I(ch)) {
                JSONObject custom_id = ch.customIDProperties;
                if (I(custom_id)) {
                    jsonObj.put("_custom_id", custom_id);
                }
                JSONObject event_custom_id = ch.customIDEventProperties;
                if (I(event_custom_id)) {
                    jsonObj.put("_event_custom_id", event_custom_id);
                }
                JSONObject user_custom_id = ch.customIDUserProperties;
                if (I(user_custom_id)) {
                    jsonObj.put("_user_custom_id", user_custom_id);
                }
            }

            // The GDPR flag is always written. The two Boolean consent flags below are written
            // only when set.
            jsonObj.put("_isGDPRArea", sdkConfig.gdprArea);

            Boolean b = sdkConfig.adPersonalizationEnabled;
            if (I(b)) {
                jsonObj.put("_ad_personalization_enabled", b);
            }

            b = sdkConfig.adUserDataEnabled;
            if (I(b)) {
                jsonObj.put("_ad_user_data_enabled", b);
            }

            jsonObj.put("_coppa_enabled", sdkConfig.coppaEnabled);
            jsonObj.put("_kidsapp_enabled", sdkConfig.kidsAppEnabled);

            AdInfo adInfo = sdkState.getAdInfo();
            // The install referrer and turl id are added only for install events.
            if (I(adInfo) && eventRecord.eventType == EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL) {
                JSONObject metaInstallReferrer = adInfo.metaInstallReferrer;
                if (I(metaInstallReferrer)) {
                    jsonObj.put("_meta_install_referrer", metaInstallReferrer);
                }
                // The turl id also needs the install type's name to be "_appInstall".
                if (eventRecord.eventType.eventName.equals("_appInstall")) {
                    String turlId = sdkState.getAdInfo().turlId;
                    if (TextUtils.isEmpty(turlId)) {
                        // When the ad info has no turl id, the value stored under "turl_id" is
                        // used.
                        turlId = OaidProvider.instance.getString("turl_id");
                    }
                    if (H(turlId)) {
                        jsonObj.put("_turl_id", turlId);
                    }
                }
            }
        } catch (JSONException ex) {
            SdkStateHolder.sdk.getLogger().logException(ex);
        }
        return jsonObj;
    }

    /**
     * Builds "custom_properties" in layers, where each layer can overwrite keys of the one before.
     * The user properties stored as JSON text come first, then the cached lifecycle properties for
     * the event type, then the record's customProperties, then ad-id and limit-tracking fields.
     * Any exception is logged and leaves jsonData without the new "custom_properties".
     */
    public static void appendEventFields(JSONObject jsonData, EventRecord eventRecord) {
        JSONObject json = new JSONObject();
        try {
            String propsText = LocalPreferences.getString("se_user_property");
            JSONObject props;
            if (TextUtils.isEmpty(propsText)) {
                props = new JSONObject();
            } else {
                // Malformed stored text throws here, and the outer catch then skips the rest of
                // the method.
                props = new JSONObject(propsText);
            }
            Iterator<String> iterator = props.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                json.put(key, props.get(key));
            }

            // Only start, quit and install events get cached lifecycle properties. A missing cache
            // entry is null, and copyInto ignores it.
            switch (eventRecord.eventType) {
                case TRACK_EVENT_TYPE_APPLICATION_START:
                    props = (JSONObject) CacheHolder.sharedCache.values.get(AppLifecycleType.AppStart);
                    copyInto(props, json);
                    break;
                case TRACK_EVENT_TYPE_APPLICATION_QUIT:
                    props = (JSONObject) CacheHolder.sharedCache.values.get(AppLifecycleType.AppEnd);
                    copyInto(props, json);
                    break;
                case TRACK_EVENT_TYPE_APPLICATION_INSTALL:
                    props = (JSONObject) CacheHolder.sharedCache.values.get(AppLifecycleType.AppInstall);
                    copyInto(props, json);
            }

            props = eventRecord.customProperties;
            if (I(props)) {
                M(json, props);
            }

            AdInfo cache = SdkStateHolder.sdk.getAdInfo();
            SdkConfig sdkConfig = SdkStateHolder.sdk.options;
            // If the GDPR, COPPA or kids-app flag is set, no ad ids or limit-tracking state are
            // added.
            if (sdkConfig.gdprArea || sdkConfig.coppaEnabled || sdkConfig.kidsAppEnabled) {
                // don't report gaid and oaid
            } else {
                String gaid = cache.gaid;
                if (H(gaid) && I(gaid)) {
                    json.put("gaidLimitTorleLiaState", gaid);
                }

                if (Logger.isOaidSupported()) {
                    String oaid = cache.oaid;
                    if (H(oaid)) {
                        json.put("oaidLimitTorleLiaState", oaid);
                    }
                }

                Boolean b = null;
                try {
                    Context context = SdkStateHolder.sdk.context;
                    // Settings.Secure.getInt without a default throws when the setting is absent.
                    // b then stays null, and the key is not added.
                    b = Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking") == 0;
                } catch (Exception e) {
                    SdkStateHolder.sdk.getLogger().logDebug("TorleLiaSDK.DomainSameDeviceUtil", "Not supporting obtaining AmazonId");
                }
                if (I(b)) {
                    // A setting of 0 gives b true and reports "close". Any other value reports
                    // "open".
                    json.put("amazonIdLimitTorleLiaState", b ? "close" : "open");
                }
            }

            // Install events also carry timing and retry diagnostics from the ad info and the SDK
            // state.
            if (eventRecord.eventType == EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL) {
                if (Logger.isOaidSupported()) {
                    json.put("get_oaid_duration", cache.oaidDuration);
                    json.put("oaid_retry_times", cache.oaidRetryTimes);
                }
                json.put("get_gaid_duration", cache.gaidDuration);
                json.put("gaid_retry_times", cache.gaidRetryTimes);
                json.put("sdk_set_up_time", SdkStateHolder.sdk.initDuration);
                // The deferred deeplink duration is added only when that feature is enabled in the
                // options.
                if (SdkStateHolder.sdk.options.deferredDeeplinkEnabled) {
                    json.put("getDeferredDeeplinkDuration", SdkStateHolder.sdk.getSessionStats().deepLinkDuration);
                }
                String fbAppId = SdkStateHolder.sdk.options.facebookAppId;
                if (H(fbAppId)) {
                    json.put("torlelia_fb_appid", fbAppId);
                }
            }

            // The object is attached only after every step above has succeeded, and it replaces
            // any existing "custom_properties".
            jsonData.put("custom_properties", json);
        } catch (Exception ex) {
            SdkStateHolder.sdk.getLogger().logException(ex);
        }
    }

    /**
     * Puts a copy of properties under "properties" in jsonData and replaces any previous value.
     * properties must be non-null, and a JSONException is logged, leaving jsonData unchanged.
     */
    public static void putProperties(JSONObject jsonData, JSONObject properties) {
        JSONObject json = new JSONObject();
        try {
            Iterator<String> iterator = properties.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                json.put(key, properties.get(key));
            }

            jsonData.put("properties", json);
        } catch (JSONException ex) {
            SdkStateHolder.sdk.getLogger().logException(ex);
        }
    }

    /**
     * A lighter variant of appendEventFields. It adds no stored user properties, no lifecycle
     * properties and no limit-tracking state. Any existing "custom_properties" is replaced.
     */
    public static void putUserSetProperties(JSONObject jsonData, JSONObject customProperties) {
        JSONObject json = new JSONObject();
        try {
            // customProperties may be null, and the result then holds only the ad-id fields.
            if (I(customProperties)) {
                Iterator<String> iterator = customProperties.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    json.put(key, customProperties.get(key));
                }
            }

            AdInfo cache = SdkStateHolder.sdk.getAdInfo();
            String gaid = cache.gaid;
            SdkConfig sdkConfig = SdkStateHolder.sdk.options;
            // The same consent rule as in appendEventFields keeps the ad ids out when GDPR, COPPA
            // or kids-app is set.
            if (sdkConfig.gdprArea || sdkConfig.coppaEnabled || sdkConfig.kidsAppEnabled) {
                // don't report gaid and oaid
            } else {
                if (H(gaid)) {
                    json.put("gaidLimitTorleLiaState", gaid);
                }

                if (Logger.isOaidSupported()) {
                    String oaid = cache.oaid;
                    if (H(oaid)) {
                        json.put("oaidLimitTorleLiaState", oaid);
                    }
                }
            }
            // A JSONException before this point leaves jsonData without the new object.
            jsonData.put("custom_properties", json);
        } catch (JSONException ex) {
            SdkStateHolder.sdk.getLogger().logException(ex);
        }
    }

    /**
     * Writes false for the event name's flag only while it still reads true (true also when never
     * written), so repeated calls write once. Once written, getDeviceProperties reports
     * _is_first_time as false for later events of that name, except on a first launch.
     */
    public static void applyPresetProperties(EventRecord eventRecord) {
        SharedPreferences prefs = LocalPreferences.preferences;
        boolean contains = prefs.getBoolean(eventRecord.eventName, true);
        if (contains) {
            LocalPreferences.putBoolean(eventRecord.eventName, false);
        }
    }
}
