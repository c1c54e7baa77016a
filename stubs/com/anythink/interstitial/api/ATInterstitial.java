// Stand-in for the ad SDK's interstitial ad. It keeps what it is handed and prints each load and show;
// a test or example tells it how the load ends (fill, fail) and reaches its listener.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.FullScreenAdStandIn;

import java.util.HashMap;
import java.util.Map;

public class ATInterstitial extends FullScreenAdStandIn<ATInterstitialExListener> {
    private static final Map<String, ATInterstitial> BY_PLACEMENT = new HashMap<>();

    public ATInterstitial(Context context, String placementId) {
        super("ATInterstitial", placementId);
        BY_PLACEMENT.put(placementId, this);
    }

    /** The last interstitial made for this placement id. */
    public static ATInterstitial of(String placementId) {
        return BY_PLACEMENT.get(placementId);
    }

    @Override
    protected void loaded(ATInterstitialExListener listener) {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void failed(ATInterstitialExListener listener, AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }
}
