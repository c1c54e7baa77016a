// Stand-in for the AppLovin SDK's native ad loader (obfuscated name): records each call it is asked to run (Calls).
package com.applovin.impl.sdk.nativeAd;

import com.applovin.impl.Calls;

public class b_2 {
    public static void e(b_2 loader, AppLovinNativeAdImpl ad) {
        Calls.record("nativeAd.b_2.e", loader, ad);
    }
}
