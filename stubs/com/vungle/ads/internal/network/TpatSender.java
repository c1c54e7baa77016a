// Stand-in for the Vungle SDK's tracking (TPAT) sender: records each call it is asked to run (Calls).
package com.vungle.ads.internal.network;

import com.vungle.ads.internal.Calls;

public class TpatSender {
    public static void a(TpatSender sender, String url) {
        Calls.record("TpatSender.a", sender, url);
    }
}
