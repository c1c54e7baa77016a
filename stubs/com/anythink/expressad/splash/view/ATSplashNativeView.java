// Stand-in for the ad SDK's rendered splash view: keeps the splash container and offer it is made for.
package com.anythink.expressad.splash.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.expressad.splash.model.SplashOffer;

public class ATSplashNativeView extends FrameLayout {
    private final ATSplashView splashView;
    private final SplashOffer splashOffer;

    public ATSplashNativeView(Context context, ATSplashView splashView, SplashOffer splashOffer) {
        super(context);
        this.splashView = splashView;
        this.splashOffer = splashOffer;
    }

    public ATSplashView getSplashView() {
        return splashView;
    }

    public SplashOffer getSplashOffer() {
        return splashOffer;
    }
}
