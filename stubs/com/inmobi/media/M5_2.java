// Stand-in for the ad SDK's internal class M5_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class M5_2 {
    public static void a(M5_2 target) {
        Calls.record("M5_2.a", target);
    }

    public static void b(M5_2 target) {
        Calls.record("M5_2.b", target);
    }

    public static void c(M5_2 target) {
        Calls.record("M5_2.c", target);
    }
}
