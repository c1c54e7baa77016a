// Stand-in for the ad SDK's internal class Y1_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.os.Handler;
import android.webkit.WebView;

public class Y1_2 {
    public static void a(WebView webView) {
        Calls.record("Y1_2.a", webView);
    }

    public static void a(Y1_2 client, T1_2 unit, Handler handler, Z1_2 target, WebView webView) {
        Calls.record("Y1_2.a", client, unit, handler, target, webView);
    }
}
