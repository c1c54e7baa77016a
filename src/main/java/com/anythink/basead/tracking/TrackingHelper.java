/*
 * Sends an ad offer's tracking for one numeric event type: each tracking URL configured for that
 * event is filled in and sent as its own TrackingEvent, and the event's JSON payload, if it is
 * non-empty, is sent as a PayloadEvent. URL filling runs through resolveMacros, which applies
 * touch and coordinate, video, click and caller-supplied macros first, then size, time,
 * show-duration, ratio and density macros, and finally strips every curly brace. Coordinate
 * filling chooses between the sub-touch values, the main touch values and values from a
 * MacroValueProvider looked up by ad source id, and it reports every substitution to
 * MacroReplaceReporter. No state is shared between calls; each dispatch reads the current time
 * once and uses it for all of its URLs.
 */
package com.anythink.basead.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.tracking.macro.MacroValueProvider;
import com.anythink.basead.tracking.macro.MacroValueProviderRegistry;
import com.anythink.basead.params.ClickParams;
import com.anythink.basead.params.TouchInfo;
import com.anythink.basead.params.TrackingParams;
import com.anythink.basead.params.VideoParams;
import com.anythink.basead.event.PayloadEvent;
import com.anythink.basead.event.TrackingEvent;
import com.anythink.core.common.sdk.SdkEnvironment;
import com.anythink.core.common.entity.AdOffer;
import com.anythink.core.common.entity.NativeOffer;
import com.anythink.core.common.entity.Offer;
import com.anythink.core.common.entity.OfferTrackingUrls;
import com.anythink.core.common.callback.LoadCallback;
import com.anythink.core.common.report.MacroReplaceReporter;
import com.anythink.core.common.util.DeviceUtil;
import com.anythink.core.common.util.JsonUtil;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件分发
 */
public final class TrackingHelper {

    /**
     * 分发追踪事件
     *
     * @param eventType  事件类型
     * @param adOffer    Offer信息
     * @param paramsInfo 相关数据
     */
    public static void dispatchEvents(int eventType, AdOffer adOffer, TrackingParams paramsInfo) {

        // adOffer must be non-null because it is dereferenced here; an offer with no tracking URLs
        // object sends nothing at all, neither URLs nor payload.
        OfferTrackingUrls offerTrackingUrls = adOffer.getTrackingUrls();

        if (offerTrackingUrls != null) {

            // The offer's tracking-extra JSON is converted to a map once and passed to every URL
            // event and to the payload event of this dispatch.
            Map<String, Object> trackingExtraMap = JsonUtil.toMap(offerTrackingUrls.getTrackingExtra());

            // The try covers only URL sending, so a failure while filling or sending any URL ends
            // the URL loop but still lets the payload step below run.
            try {

                String[] sendUrls = null;

                // Each event type reads its own URL array; 22 has no case, and any type without a
                // case leaves sendUrls null so no URL is sent.
                switch (eventType) {
                    case 1:
                        sendUrls = offerTrackingUrls.getUrlsForEvent1();
                        break;
                    case 2:
                        sendUrls = offerTrackingUrls.getUrlsForEvent2();
                        break;
                    case 3:
                        sendUrls = offerTrackingUrls.getUrlsForEvent3();
                        break;
                    case 4:
                        sendUrls = offerTrackingUrls.getUrlsForEvent4();
                        break;
                    case 5:
                        sendUrls = offerTrackingUrls.getUrlsForEvent5();
                        break;
                    case 6:
                        sendUrls = offerTrackingUrls.getUrlsForEvent6();
                        break;
                    case 7:
                        sendUrls = offerTrackingUrls.getUrlsForEvent7();
                        break;
                    case 8:
                        sendUrls = offerTrackingUrls.getUrlsForEvent8();
                        break;
                    case 9:
                        sendUrls = offerTrackingUrls.getUrlsForEvent9();
                        break;
                    case 10:
                        sendUrls = offerTrackingUrls.getUrlsForEvent10();
                        break;
                    case 11:
                        sendUrls = offerTrackingUrls.getUrlsForEvent11();
                        break;
                    case 12:
                        sendUrls = offerTrackingUrls.getUrlsForEvent12();
                        break;
                    case 13:
                        sendUrls = offerTrackingUrls.getUrlsForEvent13();
                        break;
                    case 14:
                        sendUrls = offerTrackingUrls.getUrlsForEvent14();
                        break;
                    case 15:
                        sendUrls = offerTrackingUrls.getUrlsForEvent15();
                        break;
                    case 16:
                        sendUrls = offerTrackingUrls.getUrlsForEvent16();
                        break;
                    case 17:
                        sendUrls = offerTrackingUrls.getUrlsForEvent17();
                        break;
                    case 18:
                        sendUrls = offerTrackingUrls.getUrlsForEvent18();
                        break;
                    case 19:
                        sendUrls = offerTrackingUrls.getUrlsForEvent19();
                        break;
                    case 20:
                        sendUrls = offerTrackingUrls.getUrlsForEvent20();
                        break;
                    case 21:
                        sendUrls = offerTrackingUrls.getUrlsForEvent21();
                        break;
                    case 23:
                        sendUrls = offerTrackingUrls.getUrlsForEvent23();
                        break;
                    case 24:
                        sendUrls = offerTrackingUrls.getUrlsForEvent24();
                        break;
                    case 25:
                        sendUrls = offerTrackingUrls.getUrlsForEvent25();
                        break;
                    case 26:
                        sendUrls = offerTrackingUrls.getUrlsForEvent26();
                        break;
                    case 27:
                        sendUrls = offerTrackingUrls.getUrlsForEvent27();
                        break;
                    case 28:
                        sendUrls = offerTrackingUrls.getUrlsForEvent28();
                        break;
                    case 29:
                        sendUrls = offerTrackingUrls.getUrlsForEvent29();
                        break;
                    case 30:
                        sendUrls = offerTrackingUrls.getUrlsForEvent30();
                        break;
                    case 31:
                        sendUrls = offerTrackingUrls.getUrlsForEvent31();
                        break;
                    // Event 32 uses a map of URL arrays keyed by the video params' slideKey
                    // instead of a single array; with no videoParams, no map or no entry for that
                    // key, nothing is sent.
                    case 32:
                        if (paramsInfo.videoParams != null) {
                            Map<Integer, String[]> slcMap = offerTrackingUrls.getUrlMapForEvent32();
                            if (slcMap != null) {
                                sendUrls = slcMap.get(paramsInfo.videoParams.slideKey);
                            }
                        }
                        break;
                    case 33:
                        sendUrls = offerTrackingUrls.getUrlsForEvent33();
                        break;
                    case 34:
                        sendUrls = offerTrackingUrls.getUrlsForEvent34();
                        break;
                    case 35:
                        sendUrls = offerTrackingUrls.getUrlsForEvent35();
                        break;
                    case 36:
                        sendUrls = offerTrackingUrls.getUrlsForEvent36();
                        break;
                }


                // A null array means that event has no URLs configured; an empty array simply runs
                // the loop zero times.
                if (sendUrls != null) {
                    boolean isAS = false;

                    // The isAS flag is read from the offer setting only for events 8 and 9; for
                    // every other event it stays false.
                    if (eventType == 8 || eventType == 9) {
                        isAS = adOffer.getOfferSetting().isAS();
                    }

                    // The time is read once before the loop, so every URL of this dispatch gets
                    // the same request timestamp, for example 12345678 ms giving __TS__ 12345 when
                    // there is no touch info.
                    long nowTime = System.currentTimeMillis();

                    // Every URL in the array gets its own macro pass and its own TrackingEvent, so
                    // a URL listed twice is sent twice.
                    for (String trackingUrl : sendUrls) {

                        //Replace macros
                        String trackingUrlWithMacros = resolveMacros(trackingUrl, paramsInfo, nowTime, adOffer, false);

                        //init Tracking Event
                        TrackingEvent trackingEvent = new TrackingEvent(eventType, trackingUrlWithMacros, adOffer, trackingExtraMap);

                        // The flag has to be set before send so that the event carries it.
                        trackingEvent.setAS(isAS);

                        //send
                        trackingEvent.send(0, (LoadCallback) null);

                    }
                }
            } catch (Throwable e) {
                // The exception is only printed; callers get no signal that URL sending failed.
                e.printStackTrace();
            }


            /***************************send payload**************************/
            String payload = "";
            // Payload lookup uses its own switch: 32 and 36 have no payload case, so the payload
            // stays empty and nothing is sent for them.
            switch (eventType) {
                case 1:
                    payload = offerTrackingUrls.getPayloadForEvent1();
                    break;
                case 2:
                    payload = offerTrackingUrls.getPayloadForEvent2();
                    break;
                case 3:
                    payload = offerTrackingUrls.getPayloadForEvent3();
                    break;
                case 4:
                    payload = offerTrackingUrls.getPayloadForEvent4();
                    break;
                case 5:
                    payload = offerTrackingUrls.getPayloadForEvent5();
                    break;
                case 6:
                    payload = offerTrackingUrls.getPayloadForEvent6();
                    break;
                case 7:
                    payload = offerTrackingUrls.getPayloadForEvent7();
                    break;
                case 8:
                    payload = offerTrackingUrls.getPayloadForEvent8();
                    break;
                case 9:
                    payload = offerTrackingUrls.getPayloadForEvent9();
                    break;
                case 10:
                    payload = offerTrackingUrls.getPayloadForEvent10();
                    break;
                case 11:
                    payload = offerTrackingUrls.getPayloadForEvent11();
                    break;
                case 12:
                    payload = offerTrackingUrls.getPayloadForEvent12();
                    break;
                case 13:
                    payload = offerTrackingUrls.getPayloadForEvent13();
                    break;
                case 14:
                    payload = offerTrackingUrls.getPayloadForEvent14();
                    break;
                case 15:
                    payload = offerTrackingUrls.getPayloadForEvent15();
                    break;
                case 16:
                    payload = offerTrackingUrls.getPayloadForEvent16();
                    break;
                case 17:
                    payload = offerTrackingUrls.getPayloadForEvent17();
                    break;
                case 18:
                    payload = offerTrackingUrls.getPayloadForEvent18();
                    break;
                case 19:
                    payload = offerTrackingUrls.getPayloadForEvent19();
                    break;
                case 20:
                    payload = offerTrackingUrls.getPayloadForEvent20();
                    break;
                case 21:
                    payload = offerTrackingUrls.getPayloadForEvent21();
                    break;
                case 23:
                    payload = offerTrackingUrls.getPayloadForEvent23();
                    break;
                case 24:
                    payload = offerTrackingUrls.getPayloadForEvent24();
                    break;
                case 25:
                    payload = offerTrackingUrls.getPayloadForEvent25();
                    break;
                case 26:
                    payload = offerTrackingUrls.getPayloadForEvent26();
                    break;
                case 27:
                    payload = offerTrackingUrls.getPayloadForEvent27();
                    break;
                case 28:
                    payload = offerTrackingUrls.getPayloadForEvent28();
                    break;
                case 29:
                    payload = offerTrackingUrls.getPayloadForEvent29();
                    break;
                case 30:
                    payload = offerTrackingUrls.getPayloadForEvent30();
                    break;
                case 31:
                    payload = offerTrackingUrls.getPayloadForEvent31();
                    break;
                case 33:
                    payload = offerTrackingUrls.getPayloadForEvent33();
                    break;
                case 34:
                    payload = offerTrackingUrls.getPayloadForEvent34();
                    break;
                case 35:
                    // Case 35 has no break, but it falls only into default, which just breaks, so
                    // the result is the same.
                    payload = offerTrackingUrls.getPayloadForEvent35();
                default:
                    break;
            }

            // A payload is sent only when it parses as a JSON object with at least one key; see
            // isEmptyContent.
            if (!isEmptyContent(payload)) {
                //init Tracking Event
                PayloadEvent payloadEvent = new PayloadEvent(eventType, adOffer, payload, trackingExtraMap);
                // paramsInfo must be non-null here, since this line is outside the try and
                // dereferences it directly.
                payloadEvent.setPayloadOption(paramsInfo.payloadOption);
                payloadEvent.send(0, (LoadCallback) null);
            }
        }


    }


    /**
     * send link with macros
     */
    private static void sendUrlEvents(int eventType, AdOffer adOffer, OfferTrackingUrls offerTrackingUrls, Map<String, Object> trackingExtraMap, TrackingParams paramsInfo) {

        // Performs the same URL step as the first half of dispatchEvents, with the tracking URLs
        // and extra map passed in rather than read from the offer.
        try {
            String[] sendUrls = null;

            // Same event-to-array mapping as in dispatchEvents: no case for 22, and event 32 is
            // keyed by videoParams.slideKey.
            switch (eventType) {
                case 1:
                    sendUrls = offerTrackingUrls.getUrlsForEvent1();
                    break;
                case 2:
                    sendUrls = offerTrackingUrls.getUrlsForEvent2();
                    break;
                case 3:
                    sendUrls = offerTrackingUrls.getUrlsForEvent3();
                    break;
                case 4:
                    sendUrls = offerTrackingUrls.getUrlsForEvent4();
                    break;
                case 5:
                    sendUrls = offerTrackingUrls.getUrlsForEvent5();
                    break;
                case 6:
                    sendUrls = offerTrackingUrls.getUrlsForEvent6();
                    break;
                case 7:
                    sendUrls = offerTrackingUrls.getUrlsForEvent7();
                    break;
                case 8:
                    sendUrls = offerTrackingUrls.getUrlsForEvent8();
                    break;
                case 9:
                    sendUrls = offerTrackingUrls.getUrlsForEvent9();
                    break;
                case 10:
                    sendUrls = offerTrackingUrls.getUrlsForEvent10();
                    break;
                case 11:
                    sendUrls = offerTrackingUrls.getUrlsForEvent11();
                    break;
                case 12:
                    sendUrls = offerTrackingUrls.getUrlsForEvent12();
                    break;
                case 13:
                    sendUrls = offerTrackingUrls.getUrlsForEvent13();
                    break;
                case 14:
                    sendUrls = offerTrackingUrls.getUrlsForEvent14();
                    break;
                case 15:
                    sendUrls = offerTrackingUrls.getUrlsForEvent15();
                    break;
                case 16:
                    sendUrls = offerTrackingUrls.getUrlsForEvent16();
                    break;
                case 17:
                    sendUrls = offerTrackingUrls.getUrlsForEvent17();
                    break;
                case 18:
                    sendUrls = offerTrackingUrls.getUrlsForEvent18();
                    break;
                case 19:
                    sendUrls = offerTrackingUrls.getUrlsForEvent19();
                    break;
                case 20:
                    sendUrls = offerTrackingUrls.getUrlsForEvent20();
                    break;
                case 21:
                    sendUrls = offerTrackingUrls.getUrlsForEvent21();
                    break;
                case 23:
                    sendUrls = offerTrackingUrls.getUrlsForEvent23();
                    break;
                case 24:
                    sendUrls = offerTrackingUrls.getUrlsForEvent24();
                    break;
                case 25:
                    sendUrls = offerTrackingUrls.getUrlsForEvent25();
                    break;
                case 26:
                    sendUrls = offerTrackingUrls.getUrlsForEvent26();
                    break;
                case 27:
                    sendUrls = offerTrackingUrls.getUrlsForEvent27();
                    break;
                case 28:
                    sendUrls = offerTrackingUrls.getUrlsForEvent28();
                    break;
                case 29:
                    sendUrls = offerTrackingUrls.getUrlsForEvent29();
                    break;
                case 30:
                    sendUrls = offerTrackingUrls.getUrlsForEvent30();
                    break;
                case 31:
                    sendUrls = offerTrackingUrls.getUrlsForEvent31();
                    break;
                // With no videoParams, no map or no entry for slideKey, sendUrls stays null and
                // nothing is sent.
                case 32:
                    if (paramsInfo.videoParams != null) {
                        Map<Integer, String[]> slcMap = offerTrackingUrls.getUrlMapForEvent32();
                        if (slcMap != null) {
                            sendUrls = slcMap.get(paramsInfo.videoParams.slideKey);
                        }
                    }
                    break;
                case 33:
                    sendUrls = offerTrackingUrls.getUrlsForEvent33();
                    break;
                case 34:
                    sendUrls = offerTrackingUrls.getUrlsForEvent34();
                    break;
                case 35:
                    sendUrls = offerTrackingUrls.getUrlsForEvent35();
                    break;
                case 36:
                    sendUrls = offerTrackingUrls.getUrlsForEvent36();
                    break;
            }


            // Only a non-null array is sent; each entry is filled in and sent separately.
            if (sendUrls != null) {
                boolean isAS = false;

                // As in dispatchEvents, only events 8 and 9 copy the offer's isAS flag.
                if (eventType == 8 || eventType == 9) {
                    isAS = adOffer.getOfferSetting().isAS();
                }

                // One timestamp shared by all URLs sent in this call.
                long nowTime = System.currentTimeMillis();

                for (String trackingUrl : sendUrls) {

                    //Replace macros
                    String trackingUrlWithMacros = resolveMacros(trackingUrl, paramsInfo, nowTime, adOffer, false);

                    //init Tracking Event
                    TrackingEvent trackingEvent = new TrackingEvent(eventType, trackingUrlWithMacros, adOffer, trackingExtraMap);

                    trackingEvent.setAS(isAS);

                    //send
                    trackingEvent.send(0, (LoadCallback) null);

                }
            }
        } catch (Throwable e) {
            // Failures are printed and otherwise swallowed, so the caller cannot tell whether any
            // URL was sent.
            e.printStackTrace();
        }

    }

    /**
     * Performs the same payload step as the second half of dispatchEvents, returning early instead
     * of nesting when there is nothing to send.
     */
    private static void sendPayloadEvent(int eventType, TrackingParams paramsInfo, AdOffer adOffer, OfferTrackingUrls offerTrackingUrls, Map<String, Object> trackingExtraMap) {

        /***************************send payload**************************/
        String payload = "";
        // Event types 22, 32, 36 and any unlisted value leave the payload as the empty string.
        switch (eventType) {
            case 1:
                payload = offerTrackingUrls.getPayloadForEvent1();
                break;
            case 2:
                payload = offerTrackingUrls.getPayloadForEvent2();
                break;
            case 3:
                payload = offerTrackingUrls.getPayloadForEvent3();
                break;
            case 4:
                payload = offerTrackingUrls.getPayloadForEvent4();
                break;
            case 5:
                payload = offerTrackingUrls.getPayloadForEvent5();
                break;
            case 6:
                payload = offerTrackingUrls.getPayloadForEvent6();
                break;
            case 7:
                payload = offerTrackingUrls.getPayloadForEvent7();
                break;
            case 8:
                payload = offerTrackingUrls.getPayloadForEvent8();
                break;
            case 9:
                payload = offerTrackingUrls.getPayloadForEvent9();
                break;
            case 10:
                payload = offerTrackingUrls.getPayloadForEvent10();
                break;
            case 11:
                payload = offerTrackingUrls.getPayloadForEvent11();
                break;
            case 12:
                payload = offerTrackingUrls.getPayloadForEvent12();
                break;
            case 13:
                payload = offerTrackingUrls.getPayloadForEvent13();
                break;
            case 14:
                payload = offerTrackingUrls.getPayloadForEvent14();
                break;
            case 15:
                payload = offerTrackingUrls.getPayloadForEvent15();
                break;
            case 16:
                payload = offerTrackingUrls.getPayloadForEvent16();
                break;
            case 17:
                payload = offerTrackingUrls.getPayloadForEvent17();
                break;
            case 18:
                payload = offerTrackingUrls.getPayloadForEvent18();
                break;
            case 19:
                payload = offerTrackingUrls.getPayloadForEvent19();
                break;
            case 20:
                payload = offerTrackingUrls.getPayloadForEvent20();
                break;
            case 21:
                payload = offerTrackingUrls.getPayloadForEvent21();
                break;
            case 23:
                payload = offerTrackingUrls.getPayloadForEvent23();
                break;
            case 24:
                payload = offerTrackingUrls.getPayloadForEvent24();
                break;
            case 25:
                payload = offerTrackingUrls.getPayloadForEvent25();
                break;
            case 26:
                payload = offerTrackingUrls.getPayloadForEvent26();
                break;
            case 27:
                payload = offerTrackingUrls.getPayloadForEvent27();
                break;
            case 28:
                payload = offerTrackingUrls.getPayloadForEvent28();
                break;
            case 29:
                payload = offerTrackingUrls.getPayloadForEvent29();
                break;
            case 30:
                payload = offerTrackingUrls.getPayloadForEvent30();
                break;
            case 31:
                payload = offerTrackingUrls.getPayloadForEvent31();
                break;
            case 33:
                payload = offerTrackingUrls.getPayloadForEvent33();
                break;
            case 34:
                payload = offerTrackingUrls.getPayloadForEvent34();
                break;
            // No break here either; it only reaches default, which does nothing more.
            case 35:
                payload = offerTrackingUrls.getPayloadForEvent35();
            default:
                break;
        }

        // Stops when the payload is empty, is not a JSON object or is an object with no keys.
        if (isEmptyContent(payload)) {
            return;
        }

        //init Tracking Event
        PayloadEvent payloadEvent = new PayloadEvent(eventType, adOffer, payload, trackingExtraMap);
        // paramsInfo must be non-null; its payloadOption is copied onto the event before sending.
        payloadEvent.setPayloadOption(paramsInfo.payloadOption);
        payloadEvent.send(0, (LoadCallback) null);
    }


    /**
     * Fills macros exactly as resolveMacros does, with isIntensify always false.
     */
    private static String replaceMacros(String tracking, TrackingParams par, long reqTime, Offer offer) {
        return resolveMacros(tracking, par, reqTime, offer, false);
    }


    /**
     * Returns the URL with macros filled in; par must be non-null whenever tracking is non-empty,
     * and offer may be null, in which case the report uses empty ids and format 1. isIntensify
     * does not change the output; it is only forwarded to the report.
     */
    public static String resolveMacros(String tracking, TrackingParams par, long reqTime, Offer offer, boolean isIntensify) {
        // Null or empty input returns "" before par is touched.
        if (TextUtils.isEmpty(tracking)) {
            return "";
        } else {
            // Touch macros go first: when touch info exists they also fill __TS__ and __END_TS__
            // from the touch times, and the later steps then find nothing left to replace for
            // them.
            if (par.touchInfo != null) {
                tracking = replaceCoordinateMacros(tracking, par, offer, isIntensify);
            }

            // Video macros come before the generic time step, so with video params present __TS__
            // and related macros take the video start and end timestamps instead of reqTime.
            if (par.videoParams != null) {
                tracking = replaceVideoMacros(tracking, par.videoParams);
            }

            // Click id and deeplink-install macros; see replaceClickMacros.
            if (par.clickParams != null) {
                tracking = replaceClickMacros(tracking, par.clickParams);
            }

            // Caller-supplied key to value pairs are replaced literally, after the built-in macros
            // above.
            if (par.extraMacros != null) {
                tracking = replaceMapMacros(tracking, par.extraMacros);
            }

            // Integer division turns milliseconds into whole seconds, for example 12345678
            // becoming 12345.
            long reqTimeSec = reqTime / 1000L;
            // A request size of 0 keeps the placeholder text; the final brace strip then turns
            // "{__REQ_WIDTH__}" into "__REQ_WIDTH__" rather than "0".
            String REQ_WIDTH = par.requestWidth == 0 ? "__REQ_WIDTH__" : ("" + par.requestWidth);
            String REQ_HEIGHT = par.requestHeight == 0 ? "__REQ_HEIGHT__" : ("" + par.requestHeight);
            // The braced forms are matched, so a bare __REQ_WIDTH__ in the URL is left as it is.
            tracking = tracking.replaceAll("\\{__REQ_WIDTH__\\}", REQ_WIDTH).replaceAll("\\{__REQ_HEIGHT__\\}", REQ_HEIGHT);
            // Width and height are always substituted, including 0; "__WIDTH__" does not match
            // inside "__WIDTH_DT__" because the text after WIDTH differs.
            tracking = tracking.replaceAll("__WIDTH__", par.width + "").replaceAll("__HEIGHT__", par.height + "");
            // Video playback already filled this from playTimeMillis, so only a URL without video
            // params reaches this step with the macro still present, and it gets 0.
            tracking = tracking.replaceAll("\\{__PLAY_SEC__\\}", "0");
            tracking = tracking.replaceAll("__S_SCREEN_X__", par.screenX + "").replaceAll("__S_SCREEN_Y__", par.screenY + "");

            // The _DT_ variants below are handled only when the SDK context is available;
            // otherwise they remain in the URL.
            Context context = SdkEnvironment.getInstance().getContext();

            if (context != null) {
                // Each call receives the context, a value, a new StringBuilder, the current URL
                // and one macro name, and its return value becomes the new URL.
                tracking = androidx.work.a_2.l(context, par.width, new StringBuilder(), tracking, "__WIDTH_DT__");
                tracking = androidx.work.a_2.l(context, par.height, new StringBuilder(), tracking, "__HEIGHT_DT__");
                tracking = androidx.work.a_2.l(context, par.screenX, new StringBuilder(), tracking, "__S_SCREEN_X_DT__");
                tracking = androidx.work.a_2.l(context, par.screenY, new StringBuilder(), tracking, "__S_SCREEN_Y_DT__");
            }


            // Without touch info, both start and end times come from reqTime, so __TS__ and
            // __END_TS__ are equal, for example both 12345.
            if (par.touchInfo == null) {
                tracking = tracking.replaceAll("__TS__", String.valueOf(reqTimeSec))
                        .replaceAll("__TS_MSEC__", String.valueOf(reqTime))
                        .replaceAll("__END_TS__", String.valueOf(reqTimeSec))
                        .replaceAll("__END_TS_MSEC__", String.valueOf(reqTime));
            }


            // A showTime of 0 counts as now, so the elapsed time is about 0 and falls into the
            // branch below.
            long showT = par.showTime == 0 ? System.currentTimeMillis() : par.showTime;
            long cha = System.currentTimeMillis() - showT;
            // Elapsed times under 500 ms are replaced by a random value from 500 to 999; for
            // example a show 2000 ms ago gives 2000, while a showTime of 0 gives a random value in
            // that range.
            if (cha < 500) {
                cha = 500 + new Random().nextInt(500);
            }

            String SHOW_T = String.valueOf(cha);
            tracking = tracking.replaceAll("__SHOW_T__", SHOW_T);
            // Only ratios from 1 to 100 are written; 0, negatives and values above 100 leave the
            // placeholder in place.
            String M_SHOW_RATIO = par.showRatio <= 0 || par.showRatio > 100 ? "__M_SHOW_RATIO__" : ("" + par.showRatio);
            tracking = tracking.replaceAll("__M_SHOW_RATIO__", M_SHOW_RATIO);
            tracking = tracking.replaceAll("__DENSITY__", DeviceUtil.getDensity(SdkEnvironment.getInstance().getContext()));
            // Every { and } is removed last, so unresolved braced macros become bare names. Values
            // that contain braces also lose them, while URL-encoded coordinate JSON survives
            // because the braces are already %7B and %7D.
            tracking = tracking.replaceAll("\\{", "").replaceAll("\\}", "");
            return tracking;
        }
    }


    /**
     * Keys are matched as literal text with String.replace, not as regex, so each key must include
     * its own delimiters, and every occurrence is replaced.
     */
    private static String replaceMapMacros(String tracking, Map<String, Object> map) {
        Set<Map.Entry<String, Object>> entries = map.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            try {
                // A null value throws on toString; the catch skips only that entry and the loop
                // goes on with the remaining keys.
                tracking = tracking.replace(key, entry.getValue().toString());
            } catch (Throwable e) {
                e.getMessage();
                e.printStackTrace();
            }

        }
        return tracking;
    }

    /**
     * Braced macros need their braces in the URL, while the four timestamp macros are matched
     * without braces; values are plain numbers, so no quoting is needed.
     */
    private static String replaceVideoMacros(String tracking, VideoParams videoParams) {
        tracking = tracking.replaceAll("\\{__VIDEO_TIME__\\}", videoParams.videoTime + "");
        tracking = tracking.replaceAll("\\{__BEGIN_TIME__\\}", videoParams.beginTime + "");
        tracking = tracking.replaceAll("\\{__END_TIME__\\}", videoParams.endTime + "");
        tracking = tracking.replaceAll("\\{__PLAY_FIRST_FRAME__\\}", videoParams.playFirstFrame + "");
        tracking = tracking.replaceAll("\\{__PLAY_LAST_FRAME__\\}", videoParams.playLastFrame + "");
        tracking = tracking.replaceAll("\\{__SCENE__\\}", videoParams.scene + "");
        tracking = tracking.replaceAll("\\{__TYPE__\\}", videoParams.type + "");
        tracking = tracking.replaceAll("\\{__BEHAVIOR__\\}", videoParams.behavior + "");
        tracking = tracking.replaceAll("\\{__STATUS__\\}", videoParams.status + "");
        // Start and end timestamps are given both as seconds and as milliseconds, for example
        // 12345678 producing 12345 and 12345678.
        tracking = tracking.replaceAll("__TS__", videoParams.startTimestamp / 1000L + "");
        tracking = tracking.replaceAll("__TS_MSEC__", videoParams.startTimestamp + "");
        tracking = tracking.replaceAll("__END_TS__", videoParams.endTimestamp / 1000L + "");
        tracking = tracking.replaceAll("__END_TS_MSEC__", videoParams.endTimestamp + "");
        // Playback time in whole seconds, truncated: 2999 ms gives 2.
        tracking = tracking.replaceAll("\\{__PLAY_SEC__\\}", (videoParams.playTimeMillis / 1000L) + "");
        tracking = tracking.replaceAll("\\{__PLAY_MSEC__\\}", videoParams.playTimeMillis + "");
        return tracking;
    }


    /**
     * Fills the click id, with null treated as empty, and the deeplink-install flag only when it
     * is positive.
     */
    private static String replaceClickMacros(String tracking, ClickParams clickParams) {
        String clickId = clickParams.clickId;

        if (clickId == null) {
            clickId = "";
        }
        // quoteReplacement keeps any $ or \ in the id literal so replaceAll does not read them as
        // group references.
        tracking = tracking.replaceAll("\\{__CLICK_ID__\\}", java.util.regex.Matcher.quoteReplacement(clickId));

        // With a value of 0 or less, __DP_APP_INSTALL__ stays in the URL.
        if (clickParams.deeplinkAppInstall > 0) {
            tracking = tracking.replaceAll("__DP_APP_INSTALL__", clickParams.deeplinkAppInstall + "");
        }

        return tracking;
    }

    /**
     * Returns false only for a string that parses as a JSON object with at least one key: "{}" and
     * "[1]" return true, as do null, empty and unparseable text.
     */
    private static boolean isEmptyContent(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return true;
        }

        try {
            // Parse errors are swallowed on purpose so that invalid JSON counts as empty instead
            // of throwing.
            JSONObject jsonObject = new JSONObject(payload);
            if (jsonObject.length() > 0) {
                return false;
            }
        } catch (Throwable e) {
        }

        return true;
    }

    /**
     * Fills the touch, click, coordinate, deeplink, apk_ptype, timestamp and accelerometer macros
     * from paramsInfo.touchInfo, which must be non-null, then reports the original URL and the
     * chosen values.
     */
    private static String replaceCoordinateMacros(String trackingUrl, TrackingParams paramsInfo, Offer offer, boolean isIntensify) {
        // the unreplaced url is reported at the end
        String originalUrl = trackingUrl;
        // The width and height are used only for the per-mille ratio JSON below.
        TouchInfo touchInfo = paramsInfo.touchInfo;
        int widthPix = paramsInfo.width;
        int heightPix = paramsInfo.height;
        Context context = SdkEnvironment.getInstance().getContext();
        String adSourceId = "";
        if (offer instanceof NativeOffer) {
            adSourceId = ((NativeOffer) offer).getAdSourceId();
        }
        // The provider is looked up by ad source id, which is "" for offers that are not
        // NativeOffer; a null provider makes getMacroValue return its default.
        MacroValueProvider macroValueProvider = MacroValueProviderRegistry.getInstance().getProvider(adSourceId);
        // Built from the relative coordinates and substituted for {ABSOLUTE_COORD}; a put failure
        // leaves the object partly filled or empty.
        JSONObject absoluteCoordinateJSONObj = new JSONObject();

        try {
            // Sub-touch coordinates take precedence for both JSON objects whenever a sub-touch
            // exists, regardless of the macro mix checked later.
            if (touchInfo.subTouchInfo != null) {
                absoluteCoordinateJSONObj.put("down_x", touchInfo.subTouchInfo.relativeDownX);
                absoluteCoordinateJSONObj.put("down_y", touchInfo.subTouchInfo.relativeDownY);
                absoluteCoordinateJSONObj.put("up_x", touchInfo.subTouchInfo.relativeUpX);
                absoluteCoordinateJSONObj.put("up_y", touchInfo.subTouchInfo.relativeUpY);
            } else {
                absoluteCoordinateJSONObj.put("down_x", touchInfo.relativeDownX);
                absoluteCoordinateJSONObj.put("down_y", touchInfo.relativeDownY);
                absoluteCoordinateJSONObj.put("up_x", touchInfo.relativeUpX);
                absoluteCoordinateJSONObj.put("up_y", touchInfo.relativeUpY);
            }
        } catch (JSONException e) {

        }

        JSONObject ratioCoordinateJSONObj = new JSONObject();

        // The guard keeps the ratio division from running with a zero or negative size, so the
        // object stays empty in that case.
        if (widthPix > 0 && heightPix > 0)
        try {
            if (touchInfo.subTouchInfo != null) {
                // Ratios are per-mille of the ad view size. For example, x=540 in a width of 1080
                // gives 500. A width or height of 0 leaves the object empty.
                ratioCoordinateJSONObj.put("down_x", (int) (((float) touchInfo.subTouchInfo.relativeDownX / (float) widthPix) * 1000.0F));
                ratioCoordinateJSONObj.put("down_y", (int) (((float) touchInfo.subTouchInfo.relativeDownY / (float) heightPix) * 1000.0F));
                ratioCoordinateJSONObj.put("up_x", (int) (((float) touchInfo.subTouchInfo.relativeUpX / (float) widthPix) * 1000.0F));
                ratioCoordinateJSONObj.put("up_y", (int) (((float) touchInfo.subTouchInfo.relativeUpY / (float) heightPix) * 1000.0F));
            } else {
                ratioCoordinateJSONObj.put("down_x", (int) (((float) touchInfo.relativeDownX / (float) widthPix) * 1000.0F));
                ratioCoordinateJSONObj.put("down_y", (int) (((float) touchInfo.relativeDownY / (float) heightPix) * 1000.0F));
                ratioCoordinateJSONObj.put("up_x", (int) (((float) touchInfo.relativeUpX / (float) widthPix) * 1000.0F));
                ratioCoordinateJSONObj.put("up_y", (int) (((float) touchInfo.relativeUpY / (float) heightPix) * 1000.0F));
            }
        } catch (Throwable e) {

        }

        String absoluteCoordinate;
        try {
            // URL-encoding turns the braces into %7B and %7D, so the final brace strip in
            // resolveMacros leaves this JSON intact.
            absoluteCoordinate = URLEncoder.encode(absoluteCoordinateJSONObj.toString(), "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
            // The fallback is unencoded, so the later brace strip in resolveMacros would reduce it
            // to an empty string.
            absoluteCoordinate = "{}";
        }

        String ratioCoordinate;
        try {
            ratioCoordinate = URLEncoder.encode(ratioCoordinateJSONObj.toString(), "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
            ratioCoordinate = "{}";
        }

        // True when the URL uses any of the plain touch macros (SLD, position, relative position
        // or their _DT_ forms).
        boolean hasTouchMacros = trackingUrl.contains("__SLD__") || trackingUrl.contains("__DOWN_X__") || trackingUrl.contains("__RE_DOWN_X__") || trackingUrl.contains("__DOWN_Y__") || trackingUrl.contains("__RE_DOWN_Y__") || trackingUrl.contains("__UP_X__") || trackingUrl.contains("__RE_UP_X__") || trackingUrl.contains("__UP_Y__") || trackingUrl.contains("__RE_UP_Y__") || trackingUrl.contains("__DOWN_X_DT__") || trackingUrl.contains("__RE_DOWN_X_DT__") || trackingUrl.contains("__DOWN_Y_DT__") || trackingUrl.contains("__RE_DOWN_Y_DT__") || trackingUrl.contains("__UP_X_DT__") || trackingUrl.contains("__RE_UP_X_DT__") || trackingUrl.contains("__UP_Y_DT__") || trackingUrl.contains("__RE_UP_Y_DT__");


        // True when the URL uses any of the click (C_) macro family.
        boolean hasClickMacros = trackingUrl.contains("__C_SLD__") || trackingUrl.contains("__C_DOWN_X__") || trackingUrl.contains("__RE_C_DOWN_X__") || trackingUrl.contains("__C_DOWN_Y__") || trackingUrl.contains("__RE_C_DOWN_Y__") || trackingUrl.contains("__C_UP_X__") || trackingUrl.contains("__RE_C_UP_X__") || trackingUrl.contains("__C_UP_Y__") || trackingUrl.contains("__RE_C_UP_Y__") || trackingUrl.contains("__C_DOWN_X_DT__") || trackingUrl.contains("__RE_C_DOWN_X_DT__") || trackingUrl.contains("__C_DOWN_Y_DT__") || trackingUrl.contains("__RE_C_DOWN_Y_DT__") || trackingUrl.contains("__C_UP_X_DT__") || trackingUrl.contains("__RE_C_UP_X_DT__") || trackingUrl.contains("__C_UP_Y_DT__") || trackingUrl.contains("__RE_C_UP_Y_DT__");

        boolean hasBothMacros;
        if (hasTouchMacros && hasClickMacros) {
            hasBothMacros = true;
        } else {
            hasBothMacros = false;
        }

        String SLD;
        // When both families appear, the plain macros use the main touch info so they agree with
        // the click macros; otherwise a sub-touch, if present, supplies them.
        if (touchInfo.subTouchInfo != null && !hasBothMacros) {
            SLD = touchInfo.subTouchInfo.sldType + "";
            trackingUrl = trackingUrl.replaceAll("__SLD__", SLD);
        } else {
            SLD = touchInfo.sldType + "";
            trackingUrl = trackingUrl.replaceAll("__SLD__", SLD);
        }

        // The click SLD always comes from the main touch info, even when a sub-touch exists.
        String C_SLD = touchInfo.sldType + "";
        trackingUrl = trackingUrl.replaceAll("__C_SLD__", C_SLD);
        // Written to {__DPLINK_TYPE__}: 1 for a deeplink touch, 2 otherwise.
        int deeplinkType = 0;
        if (touchInfo.isDeeplink) {
            deeplinkType = 1;
        } else {
            deeplinkType = 2;
        }

        String DOWN_X;
        String DOWN_Y;
        String UP_X;
        String UP_Y;
        boolean hasTouchPosition;
        // Position counts as absent only when all four main coordinates are 0 or below; one
        // positive coordinate is enough to count it as present, and the check ignores any
        // sub-touch.
        if (touchInfo.downX <= 0 && touchInfo.downY <= 0 && touchInfo.upX <= 0 && touchInfo.upY <= 0) {
            hasTouchPosition = false;
        } else {
            hasTouchPosition = true;
        }

        // Branch one: a sub-touch exists and only one macro family is used, so the sub-touch's
        // absolute and relative values fill the plain macros.
        if (touchInfo.subTouchInfo != null && !hasBothMacros) {
            DOWN_X = touchInfo.subTouchInfo.downX + "";
            DOWN_Y = touchInfo.subTouchInfo.downY + "";
            UP_X = touchInfo.subTouchInfo.upX + "";
            UP_Y = touchInfo.subTouchInfo.upY + "";
            trackingUrl = trackingUrl.replaceAll("__DOWN_X__", DOWN_X).replaceAll("__DOWN_Y__", DOWN_Y).replaceAll("__UP_X__", UP_X).replaceAll("__UP_Y__", UP_Y);
            trackingUrl = trackingUrl.replaceAll("__RE_DOWN_X__", touchInfo.subTouchInfo.relativeDownX + "").replaceAll("__RE_DOWN_Y__", touchInfo.subTouchInfo.relativeDownY + "").replaceAll("__RE_UP_X__", touchInfo.subTouchInfo.relativeUpX + "").replaceAll("__RE_UP_Y__", touchInfo.subTouchInfo.relativeUpY + "");
            // Replaced with the URL-encoded JSON built above from the same sub-touch's relative
            // coordinates.
            trackingUrl = trackingUrl.replaceAll("\\{ABSOLUTE_COORD\\}", absoluteCoordinate).replaceAll("\\{RELATIVE_COORD\\}", ratioCoordinate);
            if (context != null) {
                trackingUrl = androidx.work.a_2.l(context, touchInfo.subTouchInfo.downX, new StringBuilder(), trackingUrl, "__DOWN_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.subTouchInfo.downY, new StringBuilder(), trackingUrl, "__DOWN_Y_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.subTouchInfo.upX, new StringBuilder(), trackingUrl, "__UP_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.subTouchInfo.upY, new StringBuilder(), trackingUrl, "__UP_Y_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.subTouchInfo.relativeDownX, new StringBuilder(), trackingUrl, "__RE_DOWN_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.subTouchInfo.relativeDownY, new StringBuilder(), trackingUrl, "__RE_DOWN_Y_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.subTouchInfo.relativeUpX, new StringBuilder(), trackingUrl, "__RE_UP_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.subTouchInfo.relativeUpY, new StringBuilder(), trackingUrl, "__RE_UP_Y_DT__");
            }
        } else if ((touchInfo.sldType != 0 && touchInfo.sldType != 1) || !hasTouchPosition) {
            DOWN_X = getMacroValue(macroValueProvider, "__DOWN_X__", "-999");
            DOWN_Y = getMacroValue(macroValueProvider, "__DOWN_Y__", "-999");
            UP_X = getMacroValue(macroValueProvider, "__UP_X__", "-999");
            UP_Y = getMacroValue(macroValueProvider, "__UP_Y__", "-999");
            trackingUrl = trackingUrl.replaceAll("__DOWN_X__", DOWN_X).replaceAll("__DOWN_Y__", DOWN_Y).replaceAll("__UP_X__", UP_X).replaceAll("__UP_Y__", UP_Y);
            trackingUrl = trackingUrl.replaceAll("__RE_DOWN_X__", getMacroValue(macroValueProvider, "__RE_DOWN_X__", "-999")).replaceAll("__RE_DOWN_Y__", getMacroValue(macroValueProvider, "__RE_DOWN_Y__", "-999")).replaceAll("__RE_UP_X__", getMacroValue(macroValueProvider, "__RE_UP_X__", "-999")).replaceAll("__RE_UP_Y__", getMacroValue(macroValueProvider, "__RE_UP_Y__", "-999"));

            try {
                // The coordinate JSON macros get an encoded empty object here; a failure in encode
                // leaves them unreplaced.
                trackingUrl = trackingUrl.replaceAll("\\{ABSOLUTE_COORD\\}", URLEncoder.encode("{}", "utf-8")).replaceAll("\\{RELATIVE_COORD\\}", URLEncoder.encode("{}", "utf-8"));
            } catch (Throwable e) {

            }

            // Unlike the other two branches, the _DT_ macros here are filled whether or not the
            // context is available.
            trackingUrl = trackingUrl.replaceAll("__DOWN_X_DT__", getMacroValue(macroValueProvider, "__DOWN_X_DT__", "-999")).replaceAll("__DOWN_Y_DT__", getMacroValue(macroValueProvider, "__DOWN_Y_DT__", "-999")).replaceAll("__UP_X_DT__", getMacroValue(macroValueProvider, "__UP_X_DT__", "-999")).replaceAll("__UP_Y_DT__", getMacroValue(macroValueProvider, "__UP_Y_DT__", "-999"));
            trackingUrl = trackingUrl.replaceAll("__RE_DOWN_X_DT__", getMacroValue(macroValueProvider, "__RE_DOWN_X_DT__", "-999")).replaceAll("__RE_DOWN_Y_DT__", getMacroValue(macroValueProvider, "__RE_DOWN_Y_DT__", "-999")).replaceAll("__RE_UP_X_DT__", getMacroValue(macroValueProvider, "__RE_UP_X_DT__", "-999")).replaceAll("__RE_UP_Y_DT__", getMacroValue(macroValueProvider, "__RE_UP_Y_DT__", "-999"));
        } else {
            // Branch three: the main touch info supplies the plain values directly.
            DOWN_X = touchInfo.downX + "";
            DOWN_Y = touchInfo.downY + "";
            UP_X = touchInfo.upX + "";
            UP_Y = touchInfo.upY + "";
            trackingUrl = trackingUrl.replaceAll("__DOWN_X__", DOWN_X).replaceAll("__DOWN_Y__", DOWN_Y).replaceAll("__UP_X__", UP_X).replaceAll("__UP_Y__", UP_Y);
            trackingUrl = trackingUrl.replaceAll("__RE_DOWN_X__", touchInfo.relativeDownX + "").replaceAll("__RE_DOWN_Y__", touchInfo.relativeDownY + "").replaceAll("__RE_UP_X__", touchInfo.relativeUpX + "").replaceAll("__RE_UP_Y__", touchInfo.relativeUpY + "");
            trackingUrl = trackingUrl.replaceAll("\\{ABSOLUTE_COORD\\}", absoluteCoordinate).replaceAll("\\{RELATIVE_COORD\\}", ratioCoordinate);
            if (context != null) {
                trackingUrl = androidx.work.a_2.l(context, touchInfo.downX, new StringBuilder(), trackingUrl, "__DOWN_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.downY, new StringBuilder(), trackingUrl, "__DOWN_Y_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.upX, new StringBuilder(), trackingUrl, "__UP_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.upY, new StringBuilder(), trackingUrl, "__UP_Y_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.relativeDownX, new StringBuilder(), trackingUrl, "__RE_DOWN_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.relativeDownY, new StringBuilder(), trackingUrl, "__RE_DOWN_Y_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.relativeUpX, new StringBuilder(), trackingUrl, "__RE_UP_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.relativeUpY, new StringBuilder(), trackingUrl, "__RE_UP_Y_DT__");
            }
        }

        String C_DOWN_X;
        String C_DOWN_Y;
        String C_UP_X;
        String C_UP_Y;
        // For sldType 2 the click values come from the provider, defaulting to the macro name
        // itself, so with no provider the URL text stays unchanged.
        if (touchInfo.sldType == 2) {
            C_DOWN_X = getMacroValue(macroValueProvider, "__C_DOWN_X__", "__C_DOWN_X__");
            C_DOWN_Y = getMacroValue(macroValueProvider, "__C_DOWN_Y__", "__C_DOWN_Y__");
            C_UP_X = getMacroValue(macroValueProvider, "__C_UP_X__", "__C_UP_X__");
            C_UP_Y = getMacroValue(macroValueProvider, "__C_UP_Y__", "__C_UP_Y__");
            trackingUrl = trackingUrl.replaceAll("__C_DOWN_X__", C_DOWN_X).replaceAll("__C_DOWN_Y__", C_DOWN_Y).replaceAll("__C_UP_X__", C_UP_X).replaceAll("__C_UP_Y__", C_UP_Y);
            trackingUrl = trackingUrl.replaceAll("__RE_C_DOWN_X__", getMacroValue(macroValueProvider, "__RE_C_DOWN_X__", "__RE_C_DOWN_X__")).replaceAll("__RE_C_DOWN_Y__", getMacroValue(macroValueProvider, "__RE_C_DOWN_Y__", "__RE_C_DOWN_Y__")).replaceAll("__RE_C_UP_X__", getMacroValue(macroValueProvider, "__RE_C_UP_X__", "__RE_C_UP_X__")).replaceAll("__RE_C_UP_Y__", getMacroValue(macroValueProvider, "__RE_C_UP_Y__", "__RE_C_UP_Y__"));
            trackingUrl = trackingUrl.replaceAll("__C_DOWN_X_DT__", getMacroValue(macroValueProvider, "__C_DOWN_X_DT__", "__C_DOWN_X_DT__")).replaceAll("__C_DOWN_Y_DT__", getMacroValue(macroValueProvider, "__C_DOWN_Y_DT__", "__C_DOWN_Y_DT__")).replaceAll("__C_UP_X_DT__", getMacroValue(macroValueProvider, "__C_UP_X_DT__", "__C_UP_X_DT__")).replaceAll("__C_UP_Y_DT__", getMacroValue(macroValueProvider, "__C_UP_Y_DT__", "__C_UP_Y_DT__"));
            trackingUrl = trackingUrl.replaceAll("__RE_C_DOWN_X_DT__", getMacroValue(macroValueProvider, "__RE_C_DOWN_X_DT__", "__RE_C_DOWN_X_DT__")).replaceAll("__RE_C_DOWN_Y_DT__", getMacroValue(macroValueProvider, "__RE_C_DOWN_Y_DT__", "__RE_C_DOWN_Y_DT__")).replaceAll("__RE_C_UP_X_DT__", getMacroValue(macroValueProvider, "__RE_C_UP_X_DT__", "__RE_C_UP_X_DT__")).replaceAll("__RE_C_UP_Y_DT__", getMacroValue(macroValueProvider, "__RE_C_UP_Y_DT__", "__RE_C_UP_Y_DT__"));
        } else if (!hasTouchPosition) {
            // With no touch position the click values come from the provider, defaulting to -999.
            C_DOWN_X = getMacroValue(macroValueProvider, "__C_DOWN_X__", "-999");
            C_DOWN_Y = getMacroValue(macroValueProvider, "__C_DOWN_Y__", "-999");
            C_UP_X = getMacroValue(macroValueProvider, "__C_UP_X__", "-999");
            C_UP_Y = getMacroValue(macroValueProvider, "__C_UP_Y__", "-999");
            trackingUrl = trackingUrl.replaceAll("__C_DOWN_X__", C_DOWN_X).replaceAll("__C_DOWN_Y__", C_DOWN_Y).replaceAll("__C_UP_X__", C_UP_X).replaceAll("__C_UP_Y__", C_UP_Y);
            trackingUrl = trackingUrl.replaceAll("__RE_C_DOWN_X__", getMacroValue(macroValueProvider, "__RE_C_DOWN_X__", "-999")).replaceAll("__RE_C_DOWN_Y__", getMacroValue(macroValueProvider, "__RE_C_DOWN_Y__", "-999")).replaceAll("__RE_C_UP_X__", getMacroValue(macroValueProvider, "__RE_C_UP_X__", "-999")).replaceAll("__RE_C_UP_Y__", getMacroValue(macroValueProvider, "__RE_C_UP_Y__", "-999"));
            trackingUrl = trackingUrl.replaceAll("__C_DOWN_X_DT__", getMacroValue(macroValueProvider, "__C_DOWN_X_DT__", "-999")).replaceAll("__C_DOWN_Y_DT__", getMacroValue(macroValueProvider, "__C_DOWN_Y_DT__", "-999")).replaceAll("__C_UP_X_DT__", getMacroValue(macroValueProvider, "__C_UP_X_DT__", "-999")).replaceAll("__C_UP_Y_DT__", getMacroValue(macroValueProvider, "__C_UP_Y_DT__", "-999"));
            trackingUrl = trackingUrl.replaceAll("__RE_C_DOWN_X_DT__", getMacroValue(macroValueProvider, "__RE_C_DOWN_X_DT__", "-999")).replaceAll("__RE_C_DOWN_Y_DT__", getMacroValue(macroValueProvider, "__RE_C_DOWN_Y_DT__", "-999")).replaceAll("__RE_C_UP_X_DT__", getMacroValue(macroValueProvider, "__RE_C_UP_X_DT__", "-999")).replaceAll("__RE_C_UP_Y_DT__", getMacroValue(macroValueProvider, "__RE_C_UP_Y_DT__", "-999"));
        } else {
            // Otherwise the click macros take the main touch coordinates; each branch assigns all
            // four C_ values because they are reported at the end.
            C_DOWN_X = touchInfo.downX + "";
            C_DOWN_Y = touchInfo.downY + "";
            C_UP_X = touchInfo.upX + "";
            C_UP_Y = touchInfo.upY + "";
            trackingUrl = trackingUrl.replaceAll("__C_DOWN_X__", C_DOWN_X).replaceAll("__C_DOWN_Y__", C_DOWN_Y).replaceAll("__C_UP_X__", C_UP_X).replaceAll("__C_UP_Y__", C_UP_Y);
            trackingUrl = trackingUrl.replaceAll("__RE_C_DOWN_X__", touchInfo.relativeDownX + "").replaceAll("__RE_C_DOWN_Y__", touchInfo.relativeDownY + "").replaceAll("__RE_C_UP_X__", touchInfo.relativeUpX + "").replaceAll("__RE_C_UP_Y__", touchInfo.relativeUpY + "");
            if (context != null) {
                trackingUrl = androidx.work.a_2.l(context, touchInfo.downX, new StringBuilder(), trackingUrl, "__C_DOWN_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.downY, new StringBuilder(), trackingUrl, "__C_DOWN_Y_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.upX, new StringBuilder(), trackingUrl, "__C_UP_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.upY, new StringBuilder(), trackingUrl, "__C_UP_Y_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.relativeDownX, new StringBuilder(), trackingUrl, "__RE_C_DOWN_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.relativeDownY, new StringBuilder(), trackingUrl, "__RE_C_DOWN_Y_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.relativeUpX, new StringBuilder(), trackingUrl, "__RE_C_UP_X_DT__");
                trackingUrl = androidx.work.a_2.l(context, touchInfo.relativeUpY, new StringBuilder(), trackingUrl, "__RE_C_UP_Y_DT__");
            }
        }

        // Uses the value decided above: 1 for deeplink touches, 2 otherwise.
        trackingUrl = trackingUrl.replaceAll("\\{__DPLINK_TYPE__\\}", deeplinkType + "");
        if (touchInfo.isDeeplink) {
            // For a deeplink touch the whole "&apk_ptype={apk_ptype}" parameter is dropped, so the
            // substitution below only finds a {apk_ptype} left in some other form.
            trackingUrl = trackingUrl.replaceAll("&apk_ptype=\\{apk_ptype\\}", "");
        }

        // An apkPType of -1 also drops the parameter; any other value is written in place of
        // {apk_ptype}.
        if (touchInfo.apkPType == -1) {
            trackingUrl = trackingUrl.replaceAll("&apk_ptype=\\{apk_ptype\\}", "");
        } else {
            trackingUrl = trackingUrl.replaceAll("\\{apk_ptype\\}", touchInfo.apkPType + "");
        }

        // 1 for a deeplink touch and 0 otherwise, unlike the 1 or 2 used for the deeplink type.
        trackingUrl = trackingUrl.replaceAll("\\{opdptype\\}", (touchInfo.isDeeplink ? 1 : 0) + "");
        // upT comes from startTime and downT from endTime; each falls back to the current time
        // when it is 0 or below.
        long upT = touchInfo.startTime;
        long downT = touchInfo.endTime;
        long newTime = System.currentTimeMillis();
        if (upT <= 0L) {
            upT = newTime;
        }

        if (downT <= 0L) {
            downT = newTime;
        }

        // An end time 5 ms or more before the start is replaced with start plus 50 to 199 ms; for
        // example start 10000 with end 9000 becomes an end of 10050 to 10199, while equal times
        // are kept as they are.
        if (downT <= upT - 5L) {
            downT = upT + 50L + (long) (new Random().nextInt(150));
        }

        String upTimeText = String.valueOf(upT);
        String downTimeText = String.valueOf(downT);
        // These touch times fill __TS__ and the others before the generic time step in
        // resolveMacros runs, so that step finds none of them left.
        trackingUrl = trackingUrl.replaceAll("__TS__", (upT / 1000L) + "").replaceAll("__TS_MSEC__", String.valueOf(upT)).replaceAll("__END_TS__", (downT / 1000L) + "").replaceAll("__END_TS_MSEC__", String.valueOf(downT));
        // Accelerometer macros take real values only for sldType 2.
        if (touchInfo.sldType == 2) {
            float[] accelerometerValues = touchInfo.accelerometerValues;
            // All three values are used when the array has exactly three entries and at least one
            // is positive, each scaled by 100 and truncated, so 9.81 becomes 981; otherwise the
            // provider value is used, defaulting to -999.
            if (accelerometerValues != null && accelerometerValues.length == 3 && (accelerometerValues[0] > 0.0F || accelerometerValues[1] > 0.0F || accelerometerValues[2] > 0.0F)) {
                trackingUrl = trackingUrl.replaceAll("__M_X_ACC__", (int) (accelerometerValues[0] * 100.0F) + "").replaceAll("__M_Y_ACC__", (int) (accelerometerValues[1] * 100.0F) + "").replaceAll("__M_Z_ACC__", (int) (accelerometerValues[2] * 100.0F) + "");
            } else {
                trackingUrl = trackingUrl.replaceAll("__M_X_ACC__", getMacroValue(macroValueProvider, "__M_X_ACC__", "-999")).replaceAll("__M_Y_ACC__", getMacroValue(macroValueProvider, "__M_Y_ACC__", "-999")).replaceAll("__M_Z_ACC__", getMacroValue(macroValueProvider, "__M_Z_ACC__", "-999"));
            }
        } else {
            // For other sldType values the provider may fill them, and otherwise the macro names
            // stay in the URL.
            trackingUrl = trackingUrl.replaceAll("__M_X_ACC__", getMacroValue(macroValueProvider, "__M_X_ACC__", "__M_X_ACC__")).replaceAll("__M_Y_ACC__", getMacroValue(macroValueProvider, "__M_Y_ACC__", "__M_Y_ACC__")).replaceAll("__M_Z_ACC__", getMacroValue(macroValueProvider, "__M_Z_ACC__", "__M_Z_ACC__"));
        }

        String imToken = "";
        int format = 1;
        String unitId = "";
        // With a null offer the report gets an empty token and unit id and format 1; the unit id
        // is read only from AdOffer instances.
        if (offer != null) {
            imToken = offer.getImToken();
            if (offer instanceof AdOffer) {
                unitId = ((AdOffer) offer).getUnitId();
            }
            format = offer.getFormat();
        }

        // Reports the untouched original URL, the chosen SLD, click and touch values and the two
        // time strings, whether a provider was found, and isIntensify.
        MacroReplaceReporter.report(paramsInfo.placementId, paramsInfo.sceneId, paramsInfo.requestId, unitId, imToken, format, originalUrl, C_SLD, C_DOWN_X, C_DOWN_Y, C_UP_X, C_UP_Y, upTimeText, downTimeText, SLD, DOWN_X, DOWN_Y, UP_X, UP_Y, macroValueProvider != null, isIntensify);
        return trackingUrl;
    }

    private static String getMacroValue(MacroValueProvider macroValueProvider, String macro, String defaultValue) {
        // Provider values are quoted because they go into replaceAll as replacement text; the
        // literal defaults are returned as they are.
        return macroValueProvider != null ? java.util.regex.Matcher.quoteReplacement(macroValueProvider.getValue(macro, defaultValue)) : defaultValue;
    }

}
