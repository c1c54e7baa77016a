// Stand-in for the AppLovin mediation adapter's ad view listener: records each call it is asked to run (Calls).
package com.applovin.mediation.adapters;

import com.applovin.impl.Calls;
import com.applovin.sdk.AppLovinAd;

public class AppLovinAdapterAdViewListener {
    public static void a(AppLovinAdapterAdViewListener listener, AppLovinAd ad) {
        Calls.record("AppLovinAdapterAdViewListener.a", listener, ad);
    }
}
