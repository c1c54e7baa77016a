// Stand-in for the ad SDK's splash listener (the callbacks a splash ad makes).
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onSplashLoaded();

    void onSplashFailed(AdError error);

    void onSplashShow(ATAdInfo adInfo);

    void onSplashClicked(ATAdInfo adInfo);

    void onSplashClose(ATAdInfo adInfo);
}
