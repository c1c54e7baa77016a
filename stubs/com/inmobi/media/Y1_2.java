// Stand-in for the ad SDK's internal class Y1_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.webkit.WebView;

public class Y1_2 {
    public static void a(WebView webView) {
        Calls.record("Y1_2.a", webView);
    }
}
