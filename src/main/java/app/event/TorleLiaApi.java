/*
 * Public SDK entry points: a one-time initialize, static setters that write super properties into
 * the shared UserProperties store, a preset-properties table, and methods that turn custom events
 * and user operations into EventRecords. The user and dispatch methods check the volatile enabled
 * flag through ErrorReporter.checkInitialized and return when it is false. track relies on the
 * same check inside enqueueEvent. enqueueEvent drops records when the server config disables
 * tracking and otherwise posts them to the SDK task queue's Handler. Instance methods synchronize
 * on this object, and the monitor is reentered when they call enqueueEvent.
 */
package app.event;

import android.os.Handler;

import firestore.builders.ErrorReporter;

import android.content.Context;
import android.util.Log;

import event.tracker.EventType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.handlers.TcpResponse;
import app.event.json.ReportUtils;
import text.Strings;
import callbacks.DeferredAction;
import base.EventData;
import event.tracker.EventRecord;
import network.NetworkUtil;
import properties.UserProperties;
import model.AppConfig;
import model.AppLifecycleType;
import model.CustomEventModel;
import torlelia.net.ApiClient;
import torlelia.net.ApiClients;
import com.facebook.appevents.ObjectUtils;

public final class TorleLiaApi {

    /**
     * Guards initialize so SdkState.init runs at most once per API object.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Each method copies it into a local once, so the check and the branch see the same value.
     */
    public volatile boolean enabled = false;

    /**
     * Replaces sdkInfo on the shared SdkState after logging the new value.
     */
    public static void setSeSdkSource(SdkInfo seSdkSource) {
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setSeSdkSource:seSdkSource =" + (seSdkSource));
        SdkStateHolder.sdk.sdkInfo = seSdkSource;
    }

    /**
     * Every overload follows the same steps. It checks the context and key, takes the
     * UserProperties lock, and puts the value into the values JSON when both the map and the key
     * are present. release is called in finally, so it runs even when put throws. For a double, a
     * NaN or infinite value makes JSONObject.put throw; the exception is logged under
     * PropertyManager and the key keeps its old value.
     */
    public static void setSuperProperties(Context context, String key, double value) {
        if (ErrorReporter.isContextValid(context)) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setSuperProperties: key = " + key + ",value:" + value);
            if (ErrorReporter.isValidPropertyKey(key)) {
                UserProperties prManager = SdkStateHolder.sdk.getUserProperties(context);
                synchronized (prManager.lock) {
                    try {
                        if (ObjectUtils.isNotNull((JSONObject) prManager.values)) {
                            if (ObjectUtils.isNotEmpty(key)) {
                                ((JSONObject) prManager.values).put(key, value);
                            }
                        }
                    } catch (JSONException e) {
                        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.PropertyManager", e.toString());
                    } finally {
                        prManager.release();
                    }
                }
            }
        }
    }

    /**
     * The float widens to double, so NaN and infinities fail as in the double overload and are
     * logged.
     */
    public static void setSuperProperties(Context context, String key, float value) {
        if (ErrorReporter.isContextValid(context)) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setSuperProperties: key = " + key + ",value:" + value);
            if (ErrorReporter.isValidPropertyKey(key)) {
                UserProperties prManager = SdkStateHolder.sdk.getUserProperties(context);
                synchronized (prManager.lock) {
                    try {
                        if (ObjectUtils.isNotNull((JSONObject) prManager.values)) {
                            if (ObjectUtils.isNotEmpty(key)) {
                                ((JSONObject) prManager.values).put(key, value);
                            }
                        }
                    } catch (JSONException e) {
                        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.PropertyManager", e.toString());
                    } finally {
                        prManager.release();
                    }
                }
            }
        }
    }

    /**
     * Unlike the double and float overloads, a JSONException here is dropped without logging.
     */
    public static void setSuperProperties(Context context, String key, int value) {
        if (ErrorReporter.isContextValid(context)) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setSuperProperties: key = " + key + ",value:" + value);
            if (ErrorReporter.isValidPropertyKey(key)) {
                UserProperties prManager = SdkStateHolder.sdk.getUserProperties(context);
                synchronized (prManager.lock) {
                    try {
                        if (ObjectUtils.isNotNull((JSONObject) prManager.values)) {
                            if (ObjectUtils.isNotEmpty(key)) {
                                ((JSONObject) prManager.values).put(key, value);
                            }
                        }
                    } catch (JSONException ignored) {

                    } finally {
                        prManager.release();
                    }
                }
            }
        }
    }

    /**
     * Same as the int overload but with a long value; errors are dropped silently.
     */
    public static void setSuperProperties(Context context, String key, long value) {
        if (ErrorReporter.isContextValid(context)) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setSuperProperties: key = " + key + ",value:" + value);
            if (ErrorReporter.isValidPropertyKey(key)) {
                UserProperties prManager = SdkStateHolder.sdk.getUserProperties(context);
                synchronized (prManager.lock) {
                    try {
                        if (ObjectUtils.isNotNull((JSONObject) prManager.values)) {
                            if (ObjectUtils.isNotEmpty(key)) {
                                ((JSONObject) prManager.values).put(key, value);
                            }
                        }
                    } catch (JSONException ignored) {

                    } finally {
                        prManager.release();
                    }
                }
            }
        }
    }

    /**
     * A null value makes put remove the key instead of storing it; a JSONException is dropped
     * silently.
     */
    public static void setSuperProperties(Context context, String key, String value) {
        if (ErrorReporter.isContextValid(context)) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", Strings.concat("TorleLiaSDK Version:1.2.9.3,setSuperProperties: key = ", key, ",value:", value));
            if (ErrorReporter.isValidPropertyKey(key)) {
                UserProperties prManager = SdkStateHolder.sdk.getUserProperties(context);
                synchronized (prManager.lock) {
                    try {
                        if (ObjectUtils.isNotNull((JSONObject) prManager.values)) {
                            if (ObjectUtils.isNotEmpty(key)) {
                                ((JSONObject) prManager.values).put(key, value);
                            }
                        }
                    } catch (JSONException ignored) {

                    } finally {
                        prManager.release();
                    }
                }
            }
        }
    }

    /**
     * A null array removes the key, since put treats null as removal; a JSONException is logged.
     */
    public static void setSuperProperties(Context context, String key, JSONArray value) {
        if (ErrorReporter.isContextValid(context)) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setSuperProperties: key = " + key + ",value:" + value);
            if (ErrorReporter.isValidPropertyKey(key)) {
                UserProperties prManager = SdkStateHolder.sdk.getUserProperties(context);
                synchronized (prManager.lock) {
                    try {
                        if (ObjectUtils.isNotNull((JSONObject) prManager.values)) {
                            if (ObjectUtils.isNotEmpty(key)) {
                                ((JSONObject) prManager.values).put(key, value);
                            }
                        }
                    } catch (JSONException e) {
                        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.PropertyManager", e.toString());
                    } finally {
                        prManager.release();
                    }
                }
            }
        }
    }

    /**
     * Nested objects go through the same put; a null value removes the key and errors are dropped
     * silently.
     */
    public static void setSuperProperties(Context context, String key, JSONObject value) {
        if (ErrorReporter.isContextValid(context)) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setSuperProperties: key = " + key + ",value:" + value);
            if (ErrorReporter.isValidPropertyKey(key)) {
                UserProperties prManager = SdkStateHolder.sdk.getUserProperties(context);
                synchronized (prManager.lock) {
                    try {
                        if (ObjectUtils.isNotNull((JSONObject) prManager.values)) {
                            if (ObjectUtils.isNotEmpty(key)) {
                                ((JSONObject) prManager.values).put(key, value);
                            }
                        }
                    } catch (JSONException ignored) {

                    } finally {
                        prManager.release();
                    }
                }
            }
        }
    }

    /**
     * Stores a boolean; a JSONException is logged, as in the double, float and array overloads.
     */
    public static void setSuperProperties(Context context, String key, boolean value) {
        if (ErrorReporter.isContextValid(context)) {
            SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setSuperProperties: key = " + key + ",value:" + value);
            if (ErrorReporter.isValidPropertyKey(key)) {
                UserProperties prManager = SdkStateHolder.sdk.getUserProperties(context);
                synchronized (prManager.lock) {
                    try {
                        if (ObjectUtils.isNotNull((JSONObject) prManager.values)) {
                            if (ObjectUtils.isNotEmpty(key)) {
                                ((JSONObject) prManager.values).put(key, value);
                            }
                        }
                    } catch (JSONException e) {
                        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.PropertyManager", e.toString());
                    } finally {
                        prManager.release();
                    }
                }
            }
        }
    }

    /**
     * A repeated call logs an error and returns without touching SdkState. userId appears only in
     * the log line and is not passed to init.
     */
    public synchronized void initialize(Context context, String appKey, String userId, SdkConfig options, TcpResponse callback) {
        Log.d("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,initialize: appKey = " + appKey + ",userId = " + userId);
        if (initialized.compareAndSet(false, true)) {
            SdkStateHolder.sdk.init(context, appKey, options, callback);
        } else {
            Log.e("TorleLiaSDK.TorleLia", "Please do not call init repeatedly");
        }
    }

    /**
     * The only instance method here that is not synchronized. It does nothing when disabled or
     * when NetworkUtil reports no network. Otherwise it submits a DeferredAction to the default
     * client's executor and returns without waiting for it.
     */
    public void reportEventImmediately() {
        boolean isEnabled = enabled;
        ErrorReporter.checkInitialized(isEnabled);
        if (isEnabled) {
            if (NetworkUtil.isAvailable()) {
                SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,reportEventImmediately!");
                ApiClient client = ApiClients.defaultClient;
                client.executor.submit(new DeferredAction(3, client, false));
            }
        }
    }

    /**
     * With All, the map is cleared and the same customProperties object is stored under
     * AppInstall, AppEnd and AppStart; AppStart is written by the shared put at the end. Later
     * changes to that object therefore show up for all three. Any other type replaces only its own
     * entry. This method does not check enabled.
     */
    public synchronized void setPresetEventProperties(AppLifecycleType presetEventType, JSONObject customProperties) {
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,setPresetEventProperties: presetEventType = " + presetEventType + ",customProperties:" + customProperties);
        HashMap presetProperties = CacheHolder.sharedCache.values;
        if (presetEventType == AppLifecycleType.All) {
            presetProperties.clear();
            presetProperties.put(AppLifecycleType.AppInstall, customProperties);
            presetProperties.put(AppLifecycleType.AppEnd, customProperties);
            presetEventType = AppLifecycleType.AppStart;
        }
        presetProperties.put(presetEventType, customProperties);
    }

    /**
     * The model must not be null, because the log line calls toString on it first. The record
     * carries the event name, attributes and properties as a custom event.
     */
    public synchronized void track(CustomEventModel seCustomEventModel) {
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,track: seCustomEventModel = " + (seCustomEventModel.toString()));
        enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, seCustomEventModel.eventName, seCustomEventModel.attributes, (JSONObject) seCustomEventModel.properties));
    }

    public synchronized void enqueueEvent(EventRecord record) {
        boolean isEnabled = enabled;
        ErrorReporter.checkInitialized(isEnabled);
        if (!isEnabled) {
            return;
        }

        SdkState holder = SdkStateHolder.sdk;
        AppConfig serverConfig = holder.getServerConfig();
        // A missing server config does not block events; only a present config with
        // trackingDisabled set drops them. Each accepted record is posted as message 0 to the task
        // queue's Handler, so it is processed later on that Handler's thread.
        if ((!ObjectUtils.isNotNull(serverConfig)) || !serverConfig.trackingDisabled) {
            String eventCategory = record.eventType.eventName;
            // App impression records also pass through ReportUtils.reportAppImpression before
            // being queued like any other record.
            if (eventCategory.equals("_appImp")) {
                ReportUtils.reportAppImpression(record);
            }
            ((Handler) holder.taskQueue.handler).obtainMessage(0, record).sendToTarget();
        }
    }

    /**
     * Hands raw event data to EventDispatcher after the enabled check, without building an
     * EventRecord.
     */
    public synchronized void dispatchCallback(EventData data) {
        boolean isEnabled = enabled;
        ErrorReporter.checkInitialized(isEnabled);
        if (!isEnabled) {
            return;
        }
        // reading the static field makes sure the dispatcher class is initialized
        Object excludedEvents = EventDispatcher.excludedEvents;
        EventDispatcher.dispatch(data);
    }

    /**
     * Each user method checks enabled itself, logs, then wraps the properties in an EventRecord
     * named after the operation. enqueueEvent checks enabled again and can still drop the record
     * when the config disables tracking.
     */
    public synchronized void userAdd(JSONObject properties) {
        boolean isEnabled = enabled;
        ErrorReporter.checkInitialized(isEnabled);
        if (!isEnabled) {
            return;
        }
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,userAdd: properties = " + properties);
        enqueueEvent(new EventRecord("userAdd", properties));
    }

    /**
     * Same pattern as userAdd, recorded as userAppend.
     */
    public synchronized void userAppend(JSONObject properties) {
        boolean isEnabled = enabled;
        ErrorReporter.checkInitialized(isEnabled);
        if (!isEnabled) {
            return;
        }
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,userAppend: properties = " + properties);

        enqueueEvent(new EventRecord("userAppend", properties));
    }

    public synchronized void userDelete(int userDeleteType) {
        boolean isEnabled = enabled;
        ErrorReporter.checkInitialized(isEnabled);
        if (!isEnabled) {
            return;
        }
        String userDeleteTypeStr;
        // This string is used only in the log: 1 and 2 have names, and any other value logs
        // "null".
        switch (userDeleteType) {
            case 1:
                userDeleteTypeStr = "DELETE_BY_ACCOUNTID";
                break;
            case 2:
                userDeleteTypeStr = "DELETE_BY_VISITORID";
                break;
            default:
                userDeleteTypeStr = "null";
                break;
        }
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,userDelete: seUserDeleteType = ".concat(userDeleteTypeStr));
        // Only 1 selects the account-id event; 2 and any unknown value, for example 5, send
        // userDeleteByVisitorId.
        String eventType = "userDeleteByVisitorId";
        if (userDeleteType == 1) {
            eventType = "userDeleteByAccountId";
        }
        // Delete records carry no properties.
        enqueueEvent(new EventRecord(eventType, null));
    }

    /**
     * Same pattern as userAdd, recorded as userInit.
     */
    public synchronized void userInit(JSONObject properties) {
        boolean isEnabled = enabled;
        ErrorReporter.checkInitialized(isEnabled);
        if (!isEnabled) {
            return;
        }
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,userInit: properties = " + properties);
        enqueueEvent(new EventRecord("userInit", properties));
    }

    /**
     * Each key is sent with an empty string value; for example, userUnset("a","b") sends
     * {"a":"","b":""}. Keys that fail isNotEmpty are skipped. If put throws, props stays null and
     * the record is sent with no properties.
     */
    public synchronized void userUnset(String... properties) {
        boolean isEnabled = enabled;
        ErrorReporter.checkInitialized(isEnabled);
        if (!isEnabled) {
            return;
        }
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,userUnset: keys = " + properties);

        JSONObject props = null;
        // reading the static field makes sure the utility class is initialized
        HashSet keys = ReportUtils.reportedKeys;
        final JSONObject finalProps = new JSONObject();
        try {
            for (String key : properties) {
                if (ObjectUtils.isNotEmpty(key)) {
                    finalProps.put(key, "");
                }
            }
            props = finalProps;
        } catch (JSONException e) {

        }
        enqueueEvent(new EventRecord("userUnset", props));
    }

    /**
     * Same pattern as userAdd, recorded as userUpdate.
     */
    public synchronized void userUpdate(JSONObject properties) {
        boolean isEnabled = enabled;
        ErrorReporter.checkInitialized(isEnabled);
        if (!isEnabled) {
            return;
        }
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,userUpdate: properties = " + properties);
        enqueueEvent(new EventRecord("userUpdate", properties));
    }

}
