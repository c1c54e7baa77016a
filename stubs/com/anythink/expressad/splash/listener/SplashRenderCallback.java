// Stand-in for the ad SDK's splash render callback.
package com.anythink.expressad.splash.listener;

import com.anythink.expressad.splash.view.ATSplashNativeView;

public interface SplashRenderCallback {
    void onRenderSuccess(ATSplashNativeView view);

    void onRenderFail(String message);
}
