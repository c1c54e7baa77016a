// Stand-in for the ad SDK's native ad loader. It keeps what it is handed and prints each request; a test
// or example tells it how a request ends (fill with a NativeAd, fail). Each loaded ad is handed out once.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATNative {
    private static final Map<String, ATNative> BY_PLACEMENT = new HashMap<>();

    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        BY_PLACEMENT.put(placementId, this);
    }

    /** The last loader made for this placement id. */
    public static ATNative of(String placementId) {
        return BY_PLACEMENT.get(placementId);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        System.out.println("ATNative.makeAdRequest " + placementId + " extra=" + localExtra);
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded != null);
    }

    /** Hands out the loaded ad, once. */
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }

    /** The request ends with this ad. */
    public void fill(NativeAd ad) {
        loaded = ad;
        listener.onNativeAdLoaded();
    }

    /** The request ends with an error. */
    public void fail(AdError error) {
        listener.onNativeAdLoadFail(error);
    }
}
