// Stand-in for the ad SDK's internal class Z1_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.os.Handler;

public class Z1_2 {
    public static void a(T1_2 unit, Z1_2 target, Handler handler) {
        Calls.record("Z1_2.a", unit, target, handler);
    }
}
