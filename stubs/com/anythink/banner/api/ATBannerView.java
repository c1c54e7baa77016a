// Stand-in for the ad SDK's banner view. It keeps the listener, placement and extras it is handed and
// prints each load; a test or example tells it how the load ends (fill, fail) and reaches its listener.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATBannerView extends FrameLayout {
    private static final Map<String, ATBannerView> BY_PLACEMENT = new HashMap<>();

    private ATBannerExListener listener;
    private String placementId;
    private Map<String, Object> localExtra;
    private boolean ready;

    public ATBannerView(Context context) {
        super(context);
    }

    /** The last banner view given this placement id. */
    public static ATBannerView of(String placementId) {
        return BY_PLACEMENT.get(placementId);
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
        BY_PLACEMENT.put(placementId, this);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready);
    }

    public void loadAd() {
        // No request goes out, unlike the SDK, whose loadAd fetches an ad.
        System.out.println("ATBannerView.loadAd " + placementId + " extra=" + localExtra);
    }

    /** The load ends with an ad. */
    public void fill() {
        ready = true;
        listener.onBannerLoaded();
    }

    /** The load ends with an error. */
    public void fail(AdError error) {
        ready = false;
        listener.onBannerFailed(error);
    }

    public ATBannerExListener listener() {
        return listener;
    }
}
