// Stand-in for the ad SDK's internal class C0_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import app.media.MediaSource;
import app.media.MediaTarget;

public class C0_2 {
    public static void c(C0_2 target, Ba view) {
        Calls.record("C0_2.c", target, view);
    }

    public static void b(C0_2 target, Ba view) {
        Calls.record("C0_2.b", target, view);
    }

    public static void d(C0_2 target) {
        Calls.record("C0_2.d", target);
    }

    public static void a(C0_2 target, MediaSource source, MediaTarget destination) {
        Calls.record("C0_2.a", target, source, destination);
    }
}
