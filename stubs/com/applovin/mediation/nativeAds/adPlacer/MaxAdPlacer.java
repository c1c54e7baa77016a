// Stand-in for AppLovin's MAX native ad placer: records each call it is asked to run (Calls).
package com.applovin.mediation.nativeAds.adPlacer;

import com.applovin.impl.Calls;

import java.util.Collection;

public class MaxAdPlacer {
    public static void b(MaxAdPlacer placer, int position, Collection<?> items) {
        Calls.record("MaxAdPlacer.b", placer, position, items);
    }
}
