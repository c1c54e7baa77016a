// Stand-in for the ad SDK's reward video ad. It keeps what it is handed and prints each load and show; a
// test or example tells it how the load ends (fill, fail) and reaches its listener.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.FullScreenAdStandIn;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd extends FullScreenAdStandIn<ATRewardVideoListener> {
    private static final Map<String, ATRewardVideoAd> BY_PLACEMENT = new HashMap<>();

    public ATRewardVideoAd(Context context, String placementId) {
        super("ATRewardVideoAd", placementId);
        BY_PLACEMENT.put(placementId, this);
    }

    /** The last reward video ad made for this placement id. */
    public static ATRewardVideoAd of(String placementId) {
        return BY_PLACEMENT.get(placementId);
    }

    @Override
    protected void loaded(ATRewardVideoListener listener) {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void failed(ATRewardVideoListener listener, AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }
}
