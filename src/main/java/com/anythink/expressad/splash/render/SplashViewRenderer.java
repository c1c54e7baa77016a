package com.anythink.expressad.splash.render;

import android.content.Context;

import com.anythink.core.common.sdk.SdkEnvironment;
import com.anythink.expressad.splash.model.SplashOffer;
import com.anythink.expressad.splash.listener.SplashRenderCallback;
import com.anythink.expressad.splash.view.ATSplashNativeView;
import com.anythink.expressad.splash.view.ATSplashView;

public class SplashViewRenderer {
    /**
     * 渲染Splash View
     *
     * @param splashOffer    广告配置信息
     * @param ATSplashView   ATSplashView
     * @param renderCallback 渲染回调
     */
    public static void renderView(ATSplashView ATSplashView, SplashOffer splashOffer, final SplashRenderCallback renderCallback) {
        Context context = ATSplashView.getContext();
        // A view can report a null context, so the SDK-wide context keeps construction from
        // receiving null.
        if (context == null) {
            // fall back to the SDK-wide context
            context = SdkEnvironment.getInstance().getContext();
        }
        // Catching Throwable turns every construction failure, including Errors, into a single
        // onRenderFail with a fixed message; the cause is not passed on. onRenderSuccess runs
        // outside the try, so its own exceptions reach its caller.
        ATSplashNativeView atSplashNativeView;
        try {
            atSplashNativeView = new ATSplashNativeView(context, ATSplashView, splashOffer);
        } catch (Throwable e) {
            renderCallback.onRenderFail("View render error.");
            return;
        }
        renderCallback.onRenderSuccess(atSplashNativeView);
    }

    /**
     * 渲染Splash View
     *
     * @param context        上下文
     * @param splashOffer    广告配置信息
     * @param ATSplashView   ATSplashView
     * @param renderCallback 渲染回调
     */
    private static void renderViewInContext(final Context context, ATSplashView ATSplashView, SplashOffer splashOffer, final SplashRenderCallback renderCallback) {
        ATSplashNativeView atSplashNativeView;
        try {
            atSplashNativeView = new ATSplashNativeView(context, ATSplashView, splashOffer);
        } catch (Throwable e) {
            if (renderCallback != null) {
                renderCallback.onRenderFail("View render error.");
            }
            return;
        }
        // A null callback here skips notification rather than throwing.
        if (renderCallback != null) {
            renderCallback.onRenderSuccess(atSplashNativeView);
        }
    }
}
