/*
 * Helpers for report payloads built from a server response or from SdkStateHolder.sdk.
 * extractUserData pulls user data out of a response, and buildHeaderInfo and buildAppKeyInfo
 * describe the app key and SDK build. reportAppImpression sends an impression summary through
 * ErrorReporter, and splitToJsonArray turns comma-separated text into a JSON array. Both builders
 * take the sdk type and sub-library version from sdkInfo, and their else branch sets the sdk type
 * to "android".
 */
package app.event.json;

import firestore.builders.ErrorReporter;

import app.event.SdkState;
import app.event.SdkInfo;
import app.event.SdkStateHolder;

import event.tracker.EventRecord;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.facebook.appevents.g_2.H;
import static com.facebook.appevents.g_2.I;

public abstract class ReportUtils {

    public static final HashSet reportedKeys = new HashSet<>();

    /**
     * Returns ua_data.user_data and adds re_data.user_data under "re_data" when that is non-empty.
     * {"ua_data":{"user_data":{"a":1}},"re_data":{"user_data":{"b":2}}} gives
     * {"a":1,"re_data":{"b":2}}. A null response or a missing ua_data gives an empty object. A
     * ua_data without user_data gives null. Exceptions are swallowed, and the object built so far
     * is returned.
     */
    public static JSONObject extractUserData(JSONObject resp) {
        JSONObject json = new JSONObject();
        if (resp == null) {
            return json;
        }

        try {
            JSONObject uaData = resp.optJSONObject("ua_data");
            if ((uaData == null ? true : false)) {
                return json;
            }

            json = uaData.optJSONObject("user_data");

            JSONObject reData = resp.optJSONObject("re_data");
            if (I(json) && I(reData) && reData.length() > 0) {
                JSONObject reUserData = reData.optJSONObject("user_data");
                if (I(reUserData) && reUserData.length() > 0) {
                    json.put("re_data", reUserData);
                }
            }
        } catch (Exception ex) {
        }

        return json;
    }

    /**
     * The app key is set only when it passes the check, and the library version is always the
     * fixed string.
     */
    public static HeaderInfo buildHeaderInfo() {
        HeaderInfo info = new HeaderInfo();
        SdkState holder = SdkStateHolder.sdk;
        String appKey = holder.appId;
        if (H(appKey)) {
            info.appKey = appKey;
        }
        SdkInfo sdkInfo = holder.sdkInfo;
        if (I(sdkInfo)) {
            String sdkType = sdkInfo.sdkType;
            if (H(sdkType)) {
                info.sdkType = sdkType;
            }
            String subLibVersion = sdkInfo.subLibVersion;
            if (H(subLibVersion)) {
                info.subLibVersion = subLibVersion;
            }
        } else {
            info.sdkType = "android";
        }
        info.libVersion = "1.2.9.3";
        return info;
    }

    /**
     * Builds the same description as buildHeaderInfo as JSON keys. After a JSONException the error
     * is logged and the keys written so far are returned.
     */
    public static JSONObject buildAppKeyInfo() {
        JSONObject extraProperties = null;
        try {
            extraProperties = new JSONObject();

            SdkState sdkLogger = SdkStateHolder.sdk;
            String appKey = sdkLogger.appId;
            if (H(appKey)) {
                extraProperties.put("_appkey", appKey);
            }
            SdkInfo sdkInfo = sdkLogger.sdkInfo;
            if (I(sdkInfo)) {
                String sdkType = sdkInfo.sdkType;
                if (H(sdkType)) {
                    extraProperties.put("_sdk_type", sdkType);
                }
                String subLibVersion = sdkInfo.subLibVersion;
                if (H(subLibVersion)) {
                    extraProperties.put("_sub_lib_version", subLibVersion);
                }
            } else {
                extraProperties.put("_sdk_type", "android");
            }
            extraProperties.put("_lib_version", "1.2.9.3");
        } catch (JSONException ex) {
            SdkStateHolder.sdk.getLogger().logError("TorleLiaSDK.Util", ex.getMessage());
        }
        return extraProperties;
    }

    /**
     * Sends the impression's event id, currency type and ecpm as JSON under code 20024. optString
     * gives "" and optDouble gives NaN for missing keys. Putting a NaN double throws, so imp
     * becomes null and nothing is reported when extraProps lacks "_ad_ecpm".
     */
    public static void reportAppImpression(EventRecord eventRecord) {
        JSONObject imp = null;
        try {
            imp = new JSONObject();

            JSONObject impData = eventRecord.extraProps;
            String eventId = null;
            String currencyType = null;
            double ecpm = 0;
            if (I(impData)) {
                eventId = impData.optString("_event_id");
                currencyType = impData.optString("_currency_type");
                ecpm = impData.optDouble("_ad_ecpm");
            }
            // When extraProps fails the check, eventId and currencyType stay null. Putting null
            // drops the key, so only "_ad_ecpm":0 remains.
            imp.put("_event_id", eventId);
            imp.put("_currency_type", currencyType);
            imp.put("_ad_ecpm", ecpm);
        } catch (Exception ex) {
            imp = null;
        }

        if (I(imp)) {
            ErrorReporter.report(20024, imp.toString(), null, "TorleLiaSDK.Util", "sendAppImpCreate()", 0);
        }
    }

    /**
     * Null or empty text gives null. Otherwise each comma-separated part becomes a string element,
     * with no trimming. "a,,b" gives ["a","","b"], and "a,b," gives ["a","b"] because String.split
     * drops trailing empty parts.
     */
    public static JSONArray splitToJsonArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        try {
            JSONArray array = new JSONArray();
            String[] arr = text.split(",");
            // Text made only of commas, such as ",,", splits into zero parts and yields an empty
            // array, not null.
            if (arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    array.put(arr[i]);
                }
            }
            return array;
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().logException(e);
        }
        return null;
    }
}
