// Stand-in for an AppLovin SDK ad view controller (obfuscated name): its static b records the call in Calls.
package com.applovin.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinAd;

public class h2 {
    public static void b(h2 controller, androidx.lifecycle.o_2 lifecycle, AppLovinAd ad, ViewGroup container, Context context) {
        Calls.record("h2.b", controller, lifecycle, ad, container, context);
    }
}
