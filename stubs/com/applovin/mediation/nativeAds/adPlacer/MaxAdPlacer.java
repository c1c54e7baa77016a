// Stand-in for AppLovin's MAX native ad placer: records each position and items it is handed.
package com.applovin.mediation.nativeAds.adPlacer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MaxAdPlacer {
    public final List<List<Object>> calls = new ArrayList<>();

    public static void b(MaxAdPlacer placer, int position, Collection<?> items) {
        placer.calls.add(Arrays.asList(position, items));
        System.out.println("AppLovin MaxAdPlacer.b " + position + " " + items);
    }
}
