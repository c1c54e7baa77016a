// Stand-in for the ad SDK's reward video ad. It keeps what it is handed and prints each load and show; a
// test or example tells it how the load ends (fill, fail) and reaches its listener.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    private static final Map<String, ATRewardVideoAd> BY_PLACEMENT = new HashMap<>();

    private final String placementId;
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;
    private boolean ready;
    private Activity shownOn;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
        BY_PLACEMENT.put(placementId, this);
    }

    /** The last reward video ad made for this placement id. */
    public static ATRewardVideoAd of(String placementId) {
        return BY_PLACEMENT.get(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        System.out.println("ATRewardVideoAd.load " + placementId + " extra=" + localExtra);
    }

    public void show(Activity activity) {
        System.out.println("ATRewardVideoAd.show " + placementId + " on " + activity);
        shownOn = activity;
        ready = false;
    }

    public Activity getShownOn() {
        return shownOn;
    }

    /** The load ends with an ad. */
    public void fill() {
        ready = true;
        listener.onRewardVideoAdLoaded();
    }

    /** The load ends with an error. */
    public void fail(AdError error) {
        ready = false;
        listener.onRewardVideoAdLoadFail(error);
    }

    public ATRewardVideoListener listener() {
        return listener;
    }
}
