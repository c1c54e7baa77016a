// Stands in for an obfuscated helper class of the Facebook SDK's app-events package, as this
// project's code calls it: string/null checks, JSON copying, the analytics event presets, the
// holder of the event database, reading a whole text, and the Graph request that sends a screen's
// view tree for indexing.
package com.facebook.appevents;

import android.os.Bundle;

import app.handlers.TcpResponse;

import com.facebook.AccessToken;
import com.facebook.u_2;
import com.facebook.y_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class g_2 {
    /** The event database manager; its value becomes the database helper when the engine starts. */
    public static final TcpResponse u = new TcpResponse(0, false);

    /** A non-empty string. */
    public static boolean H(String value) {
        return value != null && !value.isEmpty();
    }

    /** A non-null value. */
    public static boolean I(Object value) {
        return value != null;
    }

    /** The value, which must not be null. */
    public static <T> T l(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Checks that value is not null; the message names it. */
    public static void k(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** Copies every key of src into dst. */
    public static void M(JSONObject dst, JSONObject src) {
        if (dst == null || src == null) {
            return;
        }
        for (Iterator<String> keys = src.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                dst.put(key, src.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    /** A plugin error as the Flutter codec sends it: [code, message, details]. */
    public static ArrayList<Object> O(plugin.PluginError error) {
        ArrayList<Object> list = new ArrayList<>();
        list.add(error.code);
        list.add(error.getMessage());
        list.add(error.details);
        return list;
    }

    static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int index = 0; index < keysAndValues.length; index += 2) {
            try {
                json.put((String) keysAndValues[index], keysAndValues[index + 1]);
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    /** Preset properties of an ad click. */
    public static JSONObject o(String adPlatform, String mediationPlatform, int adType, String adId) {
        return json("_ad_platform", adPlatform, "_mediation_platform", mediationPlatform, "_ad_type", adType, "_ad_id", adId);
    }

    /** Preset properties of an attribution. */
    public static JSONObject p(String adNetwork, String subChannel, String adAccountId, String adAccountName,
            String adCampaignId, String adCampaignName, String adOfferId, String adOfferName, String adCreativeId,
            String adCreativeName, String attributionPlatform) {
        return json("_adnetwork", adNetwork, "_sub_channel", subChannel, "_adaccount_id", adAccountId,
                "_adaccount_name", adAccountName, "_adcampaign_id", adCampaignId, "_adcampaign_name", adCampaignName,
                "_adoffer_id", adOfferId, "_adoffer_name", adOfferName, "_adcreative_id", adCreativeId,
                "_adcreative_name", adCreativeName, "_attribution_platform", attributionPlatform);
    }

    /** Preset properties of an ad impression. */
    public static JSONObject q(String adPlatform, String mediationPlatform, int adType, String adAppId, String adId,
            double ecpm, String currencyType, boolean rendered) {
        return json("_ad_platform", adPlatform, "_mediation_platform", mediationPlatform, "_ad_type", adType,
                "_ad_appid", adAppId, "_ad_id", adId, "_ad_ecpm", ecpm, "_currency_type", currencyType,
                "_is_rendered", rendered);
    }

    /** Preset properties of an order. */
    public static JSONObject r(String orderId, double payAmount, String currencyType, String payType, String status) {
        return json("_order_id", orderId, "_pay_amount", payAmount, "_currency_type", currencyType, "_pay_type", payType,
                "_status", status);
    }

    /** Preset properties of a purchase. */
    public static JSONObject s(String orderId, double payAmount, String currencyType, String payType, String productId,
            String productName, int productNum, int payStatus, String failReason) {
        return json("_order_id", orderId, "_pay_amount", payAmount, "_currency_type", currencyType, "_pay_type", payType,
                "_product_id", productId, "_product_name", productName, "_product_num", productNum,
                "_pay_status", payStatus, "_fail_reason", failReason);
    }

    /** The request that posts a view tree (its text) for the app, with the token. */
    public static u_2 g(String tree, AccessToken token, String applicationId) {
        Bundle parameters = new Bundle();
        parameters.putString("tree", tree);
        return new u_2(token, applicationId, parameters, y_2.POST, null);
    }

    /** All the text the reader gives, lines joined by line breaks. */
    public static String K(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            text.append(line).append('\n');
        }
        return text.toString();
    }
}
