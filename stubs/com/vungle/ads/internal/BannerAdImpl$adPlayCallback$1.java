// Stand-in for the Vungle SDK's banner play callback: records each call it is asked to run (Calls).
package com.vungle.ads.internal;

import com.vungle.ads.VungleError;

public class BannerAdImpl$adPlayCallback$1 {
    public static void e(BannerAdImpl banner, VungleError error) {
        Calls.record("BannerAdImpl$adPlayCallback$1.e", banner, error);
    }
}
