// Stand-in for the ad SDK's internal class Z_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.app.Activity;

public class Z_2 {
    public static void a(Z_2 target, Ba view, long value, boolean flag, ra policy) {
        Calls.record("Z_2.a", target, view, value, flag, policy);
    }

    public static void a(Z_2 target, Activity activity, long value, boolean flag, ra policy) {
        Calls.record("Z_2.a", target, activity, value, flag, policy);
    }
}
