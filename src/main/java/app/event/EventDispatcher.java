package app.event;

import collection.EventNameSet;

import android.text.TextUtils;

import app.event.json.LocalPreferences;

import com.facebook.appevents.g_2;

import model.AdClickEventData;
import model.AttributionEventData;
import model.CustomEventData;
import model.ImpressionEventData;
import model.LoginEventData;
import model.OrderEventData;
import model.PurchaseEventData;
import model.RegisterEventData;

import event.tracker.EventRecord;
import event.tracker.EventType;

import base.EventData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EventDispatcher class is responsible for handling different types of events
 * and dispatching them to the appropriate tracking methods. It ensures that duplicate
 * events are not logged.
 */
public final class EventDispatcher {
    // static set of event names that should be excluded from event logging
    public static final EventNameSet excludedEvents;

    static {
        // Names are matched exactly against data.eventName in dispatch, before the duplicate check.
        excludedEvents = new EventNameSet();
        excludedEvents.add("_diversion_service");
        excludedEvents.add("sesdk_recordLog");
        excludedEvents.add("sdkRCRequestCost");
        excludedEvents.add("_abtesting_shunt");
        excludedEvents.add("_appCrash");
        excludedEvents.add("_delete");
        excludedEvents.add("_appViewScreen");
        excludedEvents.add("_applicationClick");
        excludedEvents.add("_appInstall");
        excludedEvents.add("_appEnd");
        excludedEvents.add("_appStart");
        excludedEvents.add("userUpdate");
        excludedEvents.add("userAdd");
        excludedEvents.add("userAppend");
        excludedEvents.add("userInit");
        excludedEvents.add("userUnset");
        excludedEvents.add("userDeleteByAccountId");
        excludedEvents.add("userDeleteByVisitorId");
    }

    /**
     * main entry point
     *
     * @param data the event data to dispatch
     */
    public static void dispatch(EventData data) {
        String eventName = data.eventName; // Extract the event name from the data
        // Excluded events return before any preference is read or written.
        if (excludedEvents.contains(eventName)) {
            return; // Skip excluded events (silently return)
        }

        // Check for duplicate events based on event name and AppId
        String eventNameId = "se_first_" + data.eventName;
        // For example, the name "_appLogin" gives the key "se_first__appLogin". The key uses
        // data.eventName, while sendEvent writes its key from the fixed name passed to it, so a typed
        // event matches here only when data.eventName equals that fixed name.
        String appId = LocalPreferences.getString(eventNameId);
        // An event is skipped only when the stored appId equals this event's appId. A different
        // appId goes through, and sendEvent then overwrites the stored value.
        if (g_2.H(appId) && appId.equals(data.checkId)) {
            return; // Skip duplicate events with the same AppId
        }

        // Each track method catches its own exceptions, so this outer catch mainly covers the
        // custom-event branch and any exception from the instanceof dispatch itself.
        try {
            // Data of any other type falls through without sending anything or recording a key.
            if (data instanceof CustomEventData) {
                try {
                    CustomEventData customEventData = (CustomEventData) data;
                    // Custom events with an empty name are dropped after passing the exclusion and
                    // duplicate checks.
                    if (!TextUtils.isEmpty(customEventData.eventName)) {
                        EventRecord eventRecord = new EventRecord(EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, customEventData.eventName, null, customEventData.customProperties);
                        // Custom events use their own name as the key suffix, so the duplicate
                        // check in dispatch sees the same key.
                        sendEvent(customEventData.checkId, eventRecord, customEventData.eventName);
                    }
                } catch (Exception e) {
                    // Log any exception that occurs while processing custom events
                    SdkStateHolder.sdk.getLogger().logException(e);
                }
            } else if (data instanceof RegisterEventData) {
                trackRegister(data); // Track register event
            } else if (data instanceof LoginEventData) {
                trackLogin(data); // Track login event
            } else if (data instanceof ImpressionEventData) {
                trackImpression(data); // Track impression event
            } else if (data instanceof AttributionEventData) {
                trackAppAttr(data); // Track app attribution event
            } else if (data instanceof AdClickEventData) {
                trackAdClick(data); // Track ad click event
            } else if (data instanceof OrderEventData) {
                trackOrder(data); // Track order event
            } else if (data instanceof PurchaseEventData) {
                trackPurchase(data); // Track purchase event
            }
        } catch (Exception e) {
            // Log any exception that occurs during event dispatching
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    // Methods for specific event tracking

    /**
     * Tracks an impression event.
     *
     * @param data the event data representing the impression event
     */
    public static void trackImpression(EventData data) {
        try {
            ImpressionEventData impressionEventData = (ImpressionEventData) data;
            // Typed events use an empty record name. The fixed name passed to sendEvent only
            // builds the duplicate key.
            EventRecord eventRecord = new EventRecord(
                    EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION,
                    "",
                    g_2.q(impressionEventData.adPlatform, impressionEventData.mediationPlatform, impressionEventData.adType, impressionEventData.adNetworkAppID,
                            impressionEventData.adNetworkADID, impressionEventData.adEcpm, impressionEventData.currencyType, impressionEventData.rendered),
                    impressionEventData.customProperties
            );
            // The key becomes "se_first__appImp".
            sendEvent(impressionEventData.checkId, eventRecord, "_appImp");
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    /**
     * Tracks an app attribution event.
     *
     * @param data the event data representing the app attribution
     */
    public static void trackAppAttr(EventData data) {
        try {
            AttributionEventData attributionEventData = (AttributionEventData) data;
            EventRecord eventRecord = new EventRecord(
                    EventType.TRACK_EVENT_TYPE_APP_ATTR,
                    "",
                    g_2.p(attributionEventData.adNetwork, attributionEventData.subChannel, attributionEventData.adAccountId,
                            attributionEventData.adAccountName, attributionEventData.adCampaignId, attributionEventData.adCampaignName,
                            attributionEventData.adOfferId, attributionEventData.adOfferName, attributionEventData.adCreativeId,
                            attributionEventData.adCreativeName, attributionEventData.attributionPlatform),
                    attributionEventData.customProperties
            );
            // The key becomes "se_first__appAttr".
            sendEvent(attributionEventData.checkId, eventRecord, "_appAttr");
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    /**
     * Tracks an ad click event.
     *
     * @param data the event data representing the ad click
     */
    public static void trackAdClick(EventData data) {
        try {
            AdClickEventData adClickEventData = (AdClickEventData) data;
            EventRecord eventRecord = new EventRecord(
                    EventType.TRACK_EVENT_TYPE_AD_CLICK,
                    "",
                    g_2.o(adClickEventData.adPlatform, adClickEventData.mediationPlatform, adClickEventData.adType, adClickEventData.adNetworkADID),
                    adClickEventData.customProperties
            );
            // The key becomes "se_first__appClick".
            sendEvent(adClickEventData.checkId, eventRecord, "_appClick");
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    /**
     * Tracks an order event.
     *
     * @param data the event data representing the order
     */
    public static void trackOrder(EventData data) {
        try {
            OrderEventData orderEventData = (OrderEventData) data;
            EventRecord eventRecord = new EventRecord(
                    EventType.TRACK_EVENT_TYPE_APPLICATION_ORDER,
                    "",
                    g_2.r(orderEventData.orderId, orderEventData.payAmount, orderEventData.currencyType, orderEventData.payType, orderEventData.status),
                    orderEventData.customProperties
            );
            // The key becomes "se_first__appOrder".
            sendEvent(orderEventData.checkId, eventRecord, "_appOrder");
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    /**
     * Tracks a purchase event.
     *
     * @param data the event data representing the purchase
     */
    public static void trackPurchase(EventData data) {
        try {
            PurchaseEventData purchaseEventData = (PurchaseEventData) data;
            EventRecord eventRecord = new EventRecord(
                    EventType.TRACK_EVENT_TYPE_APPLICATION_PURCHASE,
                    "",
                    g_2.s(purchaseEventData.orderId, purchaseEventData.payAmount, purchaseEventData.currencyType, purchaseEventData.payType,
                            purchaseEventData.productId, purchaseEventData.productName, purchaseEventData.productNum, purchaseEventData.payStatus,
                            purchaseEventData.failReason),
                    purchaseEventData.customProperties
            );
            // The key becomes "se_first__appPur".
            sendEvent(purchaseEventData.checkId, eventRecord, "_appPur");
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    /**
     * Tracks a login event.
     *
     * @param data the event data representing the login
     */
    public static void trackLogin(EventData data) {
        try {
            LoginEventData loginEventData = (LoginEventData) data;
            EventType eventType = EventType.TRACK_EVENT_TYPE_APPLICATION_LOGIN;

            JSONObject propertiesJson = new JSONObject();
            try {
                propertiesJson.put("_login_type", loginEventData.loginType);
                propertiesJson.put("_status", loginEventData.status);
            } catch (JSONException e) {
                // If either put fails, the preset properties are sent as null, never as a partly
                // filled object.
                propertiesJson = null;
            }

            EventRecord eventRecord = new EventRecord(eventType, "", propertiesJson, loginEventData.customProperties);
            sendEvent(loginEventData.checkId, eventRecord, "_appLogin");
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    /**
     * Tracks a register event.
     *
     * @param data the event data representing the register
     */
    public static void trackRegister(EventData data) {
        try {
            RegisterEventData registerEventData = (RegisterEventData) data;
            EventType eventType = EventType.TRACK_EVENT_TYPE_APPLICATION_REGISTER;

            JSONObject propertiesJson = new JSONObject();
            try {
                propertiesJson.put("_reg_type", registerEventData.regType);
                propertiesJson.put("_status", registerEventData.status);
            } catch (JSONException e) {
                // If either put fails, the preset properties are sent as null, never as a partly
                // filled object.
                propertiesJson = null;
            }

            EventRecord eventRecord = new EventRecord(eventType, "", propertiesJson, registerEventData.customProperties);
            sendEvent(registerEventData.checkId, eventRecord, "_appReg");
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    /**
     * Sends the event to the event sender.
     *
     * @param appId the app ID to be sent with the event
     * @param eventRecord the event record to send
     * @param eventName the name of the event
     */
    public static void sendEvent(String appId, EventRecord eventRecord, String eventName) {
        // Attach the app ID to the record
        if (g_2.H(appId)) {
            // When appId fails the g_2.H check, the record keeps its own appId and no key is
            // written, so such events are never skipped as duplicates.
            eventRecord.appId = appId;
        }

        // Store the event name and appId to avoid duplicate event processing
        if (g_2.H(appId)) {
            String eventNameId = "se_first_" + eventName;
            // Written before the record reaches EventSender, so the event counts as sent whatever
            // track then does.
            LocalPreferences.putString(eventNameId, appId);
        }

        // Send the event using the event sender
        TorleLiaHolder.instance.enqueueEvent(eventRecord);
    }
}
