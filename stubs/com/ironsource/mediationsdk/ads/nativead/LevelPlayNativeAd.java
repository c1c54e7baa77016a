// Stand-in for ironSource's native ad (com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd): its
// static e (a load failure handed to the ad) records the call.
package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.sdk.controller.v_2;

public class LevelPlayNativeAd {
    public static void e(LevelPlayNativeAd ad, IronSourceError error) {
        v_2.record("LevelPlayNativeAd.e", ad, error);
    }
}
