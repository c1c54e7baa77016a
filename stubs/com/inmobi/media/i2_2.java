// Stand-in for the ad SDK's internal class i2_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.view.ViewGroup;

public class i2_2 {
    public static void a(i2_2 target, ViewGroup parent, yd view) {
        Calls.record("i2_2.a", target, parent, view);
    }
}
