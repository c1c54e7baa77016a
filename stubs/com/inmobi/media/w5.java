// Stand-in for the ad SDK's internal class w5 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.content.Context;

public class w5 {
    public static void a(w5 target, Ba view, Context context) {
        Calls.record("w5.a", target, view, context);
    }
}
