// Stand-in for the ad SDK's internal class L0 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.animation.ValueAnimator;
import android.view.View;

public class L0 {
    public static void a(q7_2 target, View view, ValueAnimator animator) {
        Calls.record("L0.a", target, view, animator);
    }

    public static void b(q7_2 target, View view, ValueAnimator animator) {
        Calls.record("L0.b", target, view, animator);
    }
}
