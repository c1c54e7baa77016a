// Stand-in for the AppLovin SDK's ad view controller (obfuscated name): records each call it is asked to run (Calls).
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.applovin.impl.Calls;
import com.applovin.sdk.AppLovinAd;

public class a_2 {
    public static void m(a_2 view, String first, String second) {
        Calls.record("adview.a_2.m", view, first, second);
    }

    public static void a(a_2 view, MotionEvent event) {
        Calls.record("adview.a_2.a", view, event);
    }

    public static void t(a_2 view, WebView webView) {
        Calls.record("adview.a_2.t", view, webView);
    }

    public static void n(a_2 view, AppLovinAd ad) {
        Calls.record("adview.a_2.n", view, ad);
    }
}
