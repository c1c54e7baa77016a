// Stand-in for the ad SDK's internal class L7_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class L7_2 {
    public static void a(WeakReference ref) {
        Calls.record("L7_2.a", ref);
    }

    public static void b(WeakReference ref) {
        Calls.record("L7_2.b", ref);
    }

    public static void a(L7_2 target, R7 view, ViewGroup parent) {
        Calls.record("L7_2.a", target, view, parent);
    }
}
