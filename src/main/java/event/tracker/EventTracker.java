/*
 * Builds the JSON upload payload for one tracked event, choosing the layout from the integer
 * eventType held by the tracker. Most branches of track run the same steps in the same order: set
 * the event name, write the base fields, add the common properties, add the device properties
 * (usually merged with event.extraProps), append the event fields, then store the result on the
 * event, apply preset properties and log it at debug level. Branches differ in the _event_type
 * number, in whether a failure is passed to ErrorReporter, and in whether a failed event is kept
 * with a partly filled object or replaced by null. The app-end layout lives in the static
 * composeAppEndEvent, which both track and trackAppEnd call, and the timer layout lives in
 * composeTimerEvent. Every branch that composes JSON reaches the logger through
 * SdkStateHolder.sdk, so that holder must be set before track runs.
 */
package event.tracker;

import firestore.builders.ErrorReporter;
import properties.EventPropertyComposer;
import app.event.SdkStateHolder;
import app.event.json.EventJsonHelper;
import app.event.json.LocalPreferences;
import tracking.BaseEventTracker;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an EventRecord into its upload JSON according to eventType, which is fixed at
 * construction. Each case sets event.propertiesJson and returns the same event, or returns null
 * when composition fails and the case drops the event.
 */
public final class EventTracker extends BaseEventTracker {
    /**
     * Selects the branch in track and in trackAppEnd, and being final it cannot change after
     * construction. Values 0 to 19 each have their own case, with 15 composing nothing. Any other
     * value, negative ones included, falls to the user-property layout in the default branch.
     */
    public final int eventType;

    /**
     * The value is stored without a range check, so an out-of-range value only shows up in track,
     * where it selects the default user-property branch.
     */
    public EventTracker(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Changes the EventRecord it receives and returns that same object, or returns null when a
     * branch that drops events fails. The event must be non-null: each branch reads or writes its
     * fields before any try block, so a null argument raises NullPointerException rather than
     * producing a null result. Branches that catch only JSONException let runtime exceptions from
     * the helper calls propagate out of track.
     */
    @Override
    public final EventRecord track(EventRecord event) {
        switch (eventType) {
            // Keep-on-failure pattern. props is created outside the try and stored on the event
            // even after a JSONException, so a failure partway through still returns the event
            // holding whatever keys were put before the throw. For example, if
            // mergeCustomProperties throws, the object already holds the base fields, the common
            // properties and _event_name, but no device or custom properties. This branch only
            // logs the failure and does not call ErrorReporter.
            case 0: {
                // `_appCrash`事件，组装失败时仍照常上报
                event.eventName = "_appCrash";
                JSONObject props = new JSONObject();
                try {
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    // Across the file, _event_type 2 is also used by cases 1, 13 and 14. The value
                    // 3 is used by cases 2, 3, 5 and 7 to 11; 1 by cases 6 and 12 and by
                    // composeAppEndEvent; 4 by custom and timer events; and -1 by case 17, case 18
                    // and the sdkRCRequestCost custom event.
                    props.put("_event_type", 2);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    // _event_name is written after putCommonProperties, so if the common
                    // properties carry that key, JSONObject.put replaces it with the name set at
                    // the top of the branch.
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    // deviceProps is not inserted on its own; it goes into mergeCustomProperties
                    // together with extraProps, so device and custom properties both reach props
                    // through this one putProperties call.
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (JSONException e) {
                    SdkStateHolder.sdk.getLogger().error(e);
                }
                // Reached on both success and failure. The assignment comes before
                // applyPresetProperties because that call receives only the event, so the composed
                // object reaches it through event.propertiesJson.
                event.propertiesJson = props;
                // 预置属性
                EventJsonHelper.applyPresetProperties(event);
                // Logged after applyPresetProperties returns, so any change it makes to
                // event.propertiesJson appears in the debug text.
                SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackEventAppCrash",
                        event.propertiesJson.toString());
                return event;
            }
            // Drop-on-failure pattern, used by most branches: props starts as null, is built
            // inside the try and is set back to null in the catch, so a JSONException at any step
            // returns null instead of a partial event. Before logging, this branch passes the
            // failure to ErrorReporter with code 20001, its own tag and the method label
            // composeProperties().
            case 1: {
                // `shunt`事件
                event.eventName = "_abtesting_shunt";
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 2);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (JSONException e) {
                    ErrorReporter.report(20001, e.toString(), event,
                            "TorleLiaSDK.TrackerEventAbtestShunt", "composeProperties()", 0);
                    SdkStateHolder.sdk.getLogger().error(e);
                    // props was already assigned inside the try, so without this reset the
                    // half-built object would pass the null check below and be kept.
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;

                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);

                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAbtestShunt",
                            event.propertiesJson.toString());
                } else {
                    // Setting the parameter to null is what makes the branch return null. The
                    // caller's EventRecord still keeps the eventName written at the top of the
                    // branch, but this call gives it no propertiesJson.
                    event = null;
                }
                return event;
            }
            // Same composition and drop-on-failure handling as case 1, except that _event_type is
            // 3 and the tags differ.
            case 2: {
                // `appAttr`事件
                event.eventName = "_appAttr";
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 3);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (JSONException e) {
                    // This case reports under the tag SE.TrackerEventAppAttr, while the other
                    // cases use TorleLiaSDK tags. Searches by tag need to account for both
                    // forms.
                    ErrorReporter.report(20001, e.toString(), event, "SE.TrackerEventAppAttr",
                            "composeProperties()", 0);
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;
                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);
                    SdkStateHolder.sdk.getLogger().debug("SE.TrackerEventAppAttr",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }

            // Drops the event on a JSONException as case 1 does, but only logs the failure and
            // sends nothing to ErrorReporter. Cases 13, 14, 16 and 17 and composeTimerEvent follow
            // the same log-only path.
            case 3: {
                // `appClick`事件
                event.eventName = "_appClick";
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 3);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (JSONException e) {
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;
                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppClick",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }

            // Composition goes to composeAppEndEvent, which catches its own JSONException and
            // returns null on failure, so this branch needs no try block. Unlike trackAppEnd, this
            // path also applies preset properties before logging.
            case 4: {
                // `appEnd`事件
                event.eventName = "_appEnd";
                JSONObject props = composeAppEndEvent(event);
                if (props != null) {
                    event.propertiesJson = props;
                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppEnd",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }

            // Same shape as case 1, with _event_type 3 and a report to ErrorReporter on failure.
            // The tags passed to the reporter and the logger differ from the event name set here.
            case 5: {
                // `appImp`事件
                event.eventName = "_appImp";
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 3);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (JSONException e) {
                    ErrorReporter.report(20001, e.toString(), event,
                            "TorleLiaSDK.TrackerEventAppImpression", "composeProperties()", 0);
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;
                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppImpression",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }

            // Device properties are put in directly, without mergeCustomProperties, so
            // event.extraProps adds nothing to this payload. Cases 12 and 17 and
            // composeAppEndEvent build their properties the same way.
            case 6: {
                // `appInstall`事件
                event.eventName = "_appInstall";
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 1);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);
                    EventJsonHelper.putProperties(props, deviceProps);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (JSONException e) {
                    ErrorReporter.report(20001, e.toString(), event,
                            "TorleLiaSDK.TrackerEventAppInstall", "composeProperties()", 0);
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;
                    // The stored is_track_appinstall flag is written only after a successful
                    // composition and only when it is not already true, so a failed install event
                    // leaves the flag as it was. The read returns false when the key has never
                    // been stored.
                    if (!LocalPreferences.preferences.getBoolean("is_track_appinstall", false)) {
                        LocalPreferences.putBoolean("is_track_appinstall", true);
                    }
                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppInstall",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }
            // Keeps the event on failure as case 0 does, but catches Exception instead of only
            // JSONException and reports to ErrorReporter. Runtime failures in the helpers
            // therefore also end with a partial payload rather than leaving track. Cases 8, 10 and
            // 11 handle failures the same way.
            case 7: {
                // `appLogin`事件，组装失败时仍照常上报
                event.eventName = "_appLogin";
                JSONObject props = new JSONObject();
                try {
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 3);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (Exception e) {
                    ErrorReporter.report(20001, e.toString(), event, "TorleLiaSDK.TrackerEventAppLogin", "composeProperties()", 0);
                    SdkStateHolder.sdk.getLogger().error(e);
                }
                // Runs whether or not the try block completed. After a failure, props holds only
                // the keys put before the exception.
                event.propertiesJson = props;
                // 预置属性
                EventJsonHelper.applyPresetProperties(event);
                SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppLogin",
                        event.propertiesJson.toString());
                return event;
            }
            case 8: {
                // `appOrder`事件，组装失败时仍照常上报
                event.eventName = "_appOrder";
                JSONObject props = new JSONObject();
                try {
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 3);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (Exception e) {
                    ErrorReporter.report(20001, e.toString(), event,
                            "TorleLiaSDK.TrackerEventAppOrder", "composeProperties()", 0);
                    SdkStateHolder.sdk.getLogger().error(e);
                }
                event.propertiesJson = props;
                // 预置属性
                EventJsonHelper.applyPresetProperties(event);
                SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppOrder",
                        event.propertiesJson.toString());
                return event;
            }
            // Catches Exception as case 7 does but drops the event on failure, so any exception
            // from the helpers, runtime ones included, leads to a null return after the
            // ErrorReporter call.
            case 9: {
                // `appPurchase`事件
                event.eventName = "_appPur";
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 3);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (Exception e) {
                    ErrorReporter.report(20001, e.toString(), event,
                            "TorleLiaSDK.TrackerEventAppPurchase", "composeProperties()", 0);
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;
                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppPurchase",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }

            // Same keep-on-failure handling as case 7, with _event_type 3 and its own tags.
            case 10: {
                // `appReEngagement`事件，组装失败时仍照常上报
                event.eventName = "_appReEngagement";
                JSONObject props = new JSONObject();
                try {
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 3);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (Exception e) {
                    ErrorReporter.report(20001, e.toString(), event,
                            "TorleLiaSDK.TrackerEventAppReEngagement", "composeProperties()",
                            0);
                    SdkStateHolder.sdk.getLogger().error(e);
                }
                event.propertiesJson = props;
                // 预置属性
                EventJsonHelper.applyPresetProperties(event);
                SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppReEngagement",
                        event.propertiesJson.toString());
                return event;
            }
            // Handled the same way as case 10; only the event name and the tags differ.
            case 11: {
                // `appRegister`事件，组装失败时仍照常上报
                event.eventName = "_appReg";
                JSONObject props = new JSONObject();
                try {
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 3);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (Exception e) {
                    ErrorReporter.report(20001, e.toString(), event,
                            "TorleLiaSDK.TrackerEventAppRegister", "composeProperties()", 0);
                    SdkStateHolder.sdk.getLogger().error(e);
                }
                event.propertiesJson = props;
                // 预置属性
                EventJsonHelper.applyPresetProperties(event);
                SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppRegister",
                        event.propertiesJson.toString());
                return event;
            }
            // Like case 6, this branch adds device properties only and sets _event_type 1, but it
            // has no preference side effect.
            case 12: {
                // `appStart`事件
                event.eventName = "_appStart";
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 1);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);
                    EventJsonHelper.putProperties(props, deviceProps);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (JSONException e) {
                    ErrorReporter.report(20001, e.toString(), event,
                            "TorleLiaSDK.TrackerEventAppStart", "composeProperties()", 0);
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;
                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppStart",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }
            // Drop-on-failure with log-only error handling, as in case 3, using _event_type 2.
            case 13: {
                // `appViewScreen`事件
                event.eventName = "_appViewScreen";
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 2);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (JSONException e) {
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;

                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);

                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppViewScreen",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }

            // Handled the same way as case 13; only the event name and the debug tag differ.
            case 14: {
                // `applicationClick`事件
                event.eventName = "_applicationClick";
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", 2);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            false);
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (JSONException e) {
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;

                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);

                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventApplicationClick",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }

            // The break leaves the switch, so track returns the event exactly as it came in, with
            // no name change and no propertiesJson set by this call.
            case 15: {
                break;
            }
            // The caller's eventName is used as it stands. If that name is null, the equals call
            // below throws NullPointerException, and the catch of Exception turns it into a null
            // return.
            case 16: {
                // 自定义事件
                event.eventName = event.eventName;
                JSONObject props = new JSONObject();
                try {
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    // The comparison is exact and case-sensitive: only sdkRCRequestCost gets -1,
                    // while any other name, including sdkrcrequestcost, gets 4.
                    if (event.eventName.equals("sdkRCRequestCost")) {
                        props.put("_event_type", -1);
                    } else {
                        props.put("_event_type", 4);
                    }

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", event.eventName);

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

                    // 自定义属性
                    JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps,
                            true);
                    // This is the only mergeCustomProperties call in the file that passes true;
                    // every other caller passes false.
                    EventJsonHelper.putProperties(props, propsJsonSP);

                    EventJsonHelper.appendEventFields(props, event);

                } catch (Exception e) {
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;
                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventCustomEvent",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;

            }
            // _event_name is written from the literal "_delete" rather than from event.eventName,
            // so it matches the name set above only because both use the same text. The branch
            // adds device properties only and sets _event_type -1.
            case 17: {
                // `_delete`事件
                event.eventName = "_delete";
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", -1);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);
                    props.put("_event_name", "_delete");

                    // 设备属性
                    JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);
                    EventJsonHelper.putProperties(props, deviceProps);

                    EventJsonHelper.appendEventFields(props, event);
                } catch (JSONException e) {
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;
                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventDelete",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }
            // No common or device properties are added here. The payload holds the base fields,
            // the record fields from ErrorReporter, the record properties and a custom_properties
            // object. _event_name is the fixed text sesdk_recordLog, written before the record
            // fields are appended.
            case 18: {
                // `sdk record`事件
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "event");
                    props.put("_ts", event.timestamp);
                    props.put("_event_id", event.eventId);
                    props.put("_event_type", -1);
                    props.put("_event_name", "sesdk_recordLog");

                    // 外部属性
                    ErrorReporter.appendRecordFields(props);
                    JSONObject tmpExtraJson = ErrorReporter.getRecordProperties(event);

                    // Copies each key of the record properties into a fresh object, one key at a
                    // time. A JSONException midway is caught here, so the copy keeps the keys
                    // already moved and the branch carries on with them instead of dropping the
                    // event.
                    JSONObject customProperties = new JSONObject();
                    try {
                        Iterator<String> stringIterator = tmpExtraJson.keys();
                        while (stringIterator.hasNext()) {
                            String key = stringIterator.next();
                            customProperties.put(key, tmpExtraJson.get(key));
                        }
                    } catch (JSONException e) {
                        SdkStateHolder.sdk.getLogger().error(e);
                    }
                    EventJsonHelper.putProperties(props, customProperties);

                    // custom_properties is always put as a fresh object, left empty when the guard
                    // call on event.customProperties returns false. Any exception in this block is
                    // only logged and leaves the rest of props in place, so this part can never
                    // cause the event to be dropped.
                    JSONObject customPropertiesCopy = new JSONObject();
                    try {
                        JSONObject eventCustomProperties = event.customProperties;
                        if (com.facebook.appevents.g_2.I(eventCustomProperties)) {
                            com.facebook.appevents.g_2.M(customPropertiesCopy, eventCustomProperties);
                        }
                        props.put("custom_properties", customPropertiesCopy);
                    } catch (Exception e) {
                        SdkStateHolder.sdk.getLogger().error(e);
                    }
                } catch (JSONException e) {
                    SdkStateHolder.sdk.getLogger().error(e);
                    // Only a JSONException from the outer steps, such as the base puts or
                    // appendRecordFields, drops the record event.
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;
                    // Set only after props is known to be non-null, so a dropped record event
                    // keeps the name the caller gave it.
                    event.eventName = "sesdk_recordLog";
                    // 预置属性
                    EventJsonHelper.applyPresetProperties(event);
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventSDKRecord",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }
            // composeTimerEvent sets propertiesJson and returns the event, or returns null itself.
            case 19: {
                return composeTimerEvent(event);
            }

            // Any eventType outside 0 to 19 builds a user-property payload with _type "userset".
            // There is no _event_id, _event_type, device properties or appended event fields, and
            // applyPresetProperties is not called. Failures of any kind drop the event and are
            // only logged.
            default: {
                // 用户属性事件
                JSONObject props = null;
                try {
                    props = new JSONObject();
                    // 基础字段
                    props.put("_type", "userset");
                    props.put("_ts", event.timestamp);
                    // _userset_type is taken from event.eventName rather than from eventType.
                    props.put("_userset_type", event.eventName);

                    // 公共属性
                    EventPropertyComposer.putCommonProperties(props, event);

                    // 用户属性
                    EventJsonHelper.putUserSetProperties(props, event.extraProps);
                } catch (Exception e) {
                    SdkStateHolder.sdk.getLogger().error(e);
                    props = null;
                }
                if (props != null) {
                    event.propertiesJson = props;
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventUserSetEvent",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }
        }
        // Reached only from case 15, because every other case returns from inside its own block.
        return event;
    }

    /**
     * Builds the same layout as the custom event in case 16, but always with _event_type 4 and a
     * false merge flag. It keeps the caller's eventName and catches Exception, so any failure
     * returns null after logging.
     */
    private final EventRecord composeTimerEvent(EventRecord event) {
        // 定时器事件
        event.eventName = event.eventName;
        JSONObject props = new JSONObject();
        try {
            // 基础字段
            props.put("_type", "event");
            props.put("_ts", event.timestamp);
            props.put("_event_id", event.eventId);
            props.put("_event_type", 4);

            // 公共属性
            EventPropertyComposer.putCommonProperties(props, event);
            props.put("_event_name", event.eventName);

            // 设备属性
            JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);

            // 自定义属性
            JSONObject propsJsonSP = EventJsonHelper.mergeCustomProperties(deviceProps, event.extraProps, false);
            EventJsonHelper.putProperties(props, propsJsonSP);

            EventJsonHelper.appendEventFields(props, event);

        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().error(e);
            props = null;
        }
        // The early return leaves event.propertiesJson holding any value it already had when
        // composition fails.
        if (props == null) {
            return null;
        }
        event.propertiesJson = props;
        // 预置属性
        EventJsonHelper.applyPresetProperties(event);
        SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventTimerEvent", event.propertiesJson.toString());
        return event;
    }

    /**
     * Separate entry point for the app-end event, in which only eventType 4 composes anything.
     * Unlike case 4 in track, it skips applyPresetProperties, so this call adds no preset
     * properties to the stored payload. Any other eventType returns the event unchanged.
     */
    @Override
    public EventRecord trackAppEnd(EventRecord event) {
        switch (eventType) {
            case 4: {
                // `appEnd`事件
                event.eventName = "_appEnd";
                JSONObject props = composeAppEndEvent(event);
                if (props != null) {
                    event.propertiesJson = props;
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.TrackerEventAppEnd",
                            event.propertiesJson.toString());
                } else {
                    event = null;
                }
                return event;
            }
            default:
                break;
        }
        return event;
    }

    /**
     * Public and static, so it can be called without a tracker instance. It reads the given event
     * and returns a new object, or returns null after passing a JSONException to ErrorReporter and
     * the logger. It never assigns event.eventName or event.propertiesJson, which its callers set.
     * _event_name is the literal "_appEnd" whatever name the event carries.
     */
    public static JSONObject composeAppEndEvent(EventRecord event) {
        JSONObject props = null;
        try {
            props = new JSONObject();
            // 基础字段
            props.put("_type", "event");
            props.put("_ts", event.timestamp);
            props.put("_event_id", event.eventId);
            props.put("_event_type", 1);

            // 公共属性
            EventPropertyComposer.putCommonProperties(props, event);
            props.put("_event_name", "_appEnd");

            // 设备属性
            JSONObject deviceProps = EventJsonHelper.getDeviceProperties(event);
            EventJsonHelper.putProperties(props, deviceProps);

            EventJsonHelper.appendEventFields(props, event);

        } catch (JSONException e) {
            ErrorReporter.report(20001, e.toString(), event, "TorleLiaSDK.TrackerEventAppEnd", "composeProperties()", 0);
            SdkStateHolder.sdk.getLogger().error(e);
            props = null;
        }
        // A null return means composition failed, and both callers in this class then return null
        // in place of the event.
        return props;
    }
}
