// Stand-in for the AppLovin SDK's native ad: a type handed between its parts; its reader answers from the
// ad object (v4_2).
package com.applovin.impl.sdk.nativeAd;

import com.applovin.impl.v4_2;

public class AppLovinNativeAdImpl {
    public static Object u(v4_2 ad) {
        return ad.read("AppLovinNativeAdImpl.u");
    }
}
