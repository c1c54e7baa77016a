// Stand-in for the ad SDK's loaded native ad. It keeps its material and listeners, puts the rendered view
// in the container it is handed, and tells the dislike listener when the prepared close view is clicked.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final ATNativeMaterial adMaterial;
    private final boolean nativeExpress;
    private final ATAdInfo adInfo = new ATAdInfo();
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private int destroyCount;

    public NativeAd(ATNativeMaterial adMaterial, boolean nativeExpress) {
        this.adMaterial = adMaterial;
        this.nativeExpress = nativeExpress;
    }

    public void setNativeEventListener(ATNativeEventExListener eventListener) {
        this.eventListener = eventListener;
    }

    public ATNativeEventExListener getNativeEventListener() {
        return eventListener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public boolean isNativeExpress() {
        return nativeExpress;
    }

    public ATNativeMaterial getAdMaterial() {
        return adMaterial;
    }

    /** An express ad brings its own view; otherwise the self-render view is shown. */
    public void renderAdContainer(ATNativeView nativeView, View selfRenderView) {
        nativeView.addView(selfRenderView != null ? selfRenderView : new ATNativeAdView(nativeView.getContext()));
    }

    /**
     * Click views are not bound here, and the close click passes a null view, unlike the SDK.
     */
    public void prepare(ATNativeView nativeView, ATNativePrepareExInfo prepareInfo) {
        View closeView = prepareInfo.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(v -> dislikeListener.onAdCloseButtonClick(null, adInfo));
        }
    }

    public void destory() {
        destroyCount++;
        System.out.println("NativeAd.destory " + destroyCount);
    }

    public int getDestroyCount() {
        return destroyCount;
    }
}
