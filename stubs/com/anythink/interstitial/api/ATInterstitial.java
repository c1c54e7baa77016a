// Stand-in for the ad SDK's interstitial ad. It keeps what it is handed and prints each load and show;
// a test or example tells it how the load ends (fill, fail) and reaches its listener.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATInterstitial {
    private static final Map<String, ATInterstitial> BY_PLACEMENT = new HashMap<>();

    private final String placementId;
    private ATInterstitialExListener listener;
    private Map<String, Object> localExtra;
    private boolean ready;
    private Activity shownOn;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
        BY_PLACEMENT.put(placementId, this);
    }

    /** The last interstitial made for this placement id. */
    public static ATInterstitial of(String placementId) {
        return BY_PLACEMENT.get(placementId);
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        System.out.println("ATInterstitial.load " + placementId + " extra=" + localExtra);
    }

    public void show(Activity activity) {
        System.out.println("ATInterstitial.show " + placementId + " on " + activity);
        shownOn = activity;
        ready = false;
    }

    public Activity getShownOn() {
        return shownOn;
    }

    /** The load ends with an ad. */
    public void fill() {
        ready = true;
        listener.onInterstitialAdLoaded();
    }

    /** The load ends with an error. */
    public void fail(AdError error) {
        ready = false;
        listener.onInterstitialAdLoadFail(error);
    }

    public ATInterstitialExListener listener() {
        return listener;
    }
}
