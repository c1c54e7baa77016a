// Stand-in for the ad SDK's splash ad. It keeps what it is handed and prints each load and show; a test
// or example tells it how the load ends (fill, fail) and reaches its listener.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATSplashAd {
    private static final Map<String, ATSplashAd> BY_PLACEMENT = new HashMap<>();

    private final String placementId;
    private final ATSplashAdListener listener;
    private Map<String, Object> localExtra;
    private boolean ready;
    private ViewGroup shownIn;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        BY_PLACEMENT.put(placementId, this);
    }

    /** The last splash ad made for this placement id. */
    public static ATSplashAd of(String placementId) {
        return BY_PLACEMENT.get(placementId);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Nothing loads here, unlike the SDK; only fill or fail end the load.
     */
    public void loadAd() {
        System.out.println("ATSplashAd.loadAd " + placementId + " extra=" + localExtra);
    }

    public void show(Activity activity, ViewGroup container) {
        System.out.println("ATSplashAd.show " + placementId + " on " + activity + " in " + container);
        shownIn = container;
        ready = false;
    }

    public ViewGroup getShownIn() {
        return shownIn;
    }

    /** The load ends with an ad. */
    public void fill() {
        ready = true;
        listener.onAdLoaded(false);
    }

    /** The load ends with an error. */
    public void fail(AdError error) {
        ready = false;
        listener.onNoAdError(error);
    }

    public ATSplashAdListener listener() {
        return listener;
    }
}
