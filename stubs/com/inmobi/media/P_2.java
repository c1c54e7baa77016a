// Stand-in for the ad SDK's internal class P_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class P_2 {
    public static void b(d_2 target) {
        Calls.record("P_2.b", target);
    }

    public static void a(c_2 target) {
        Calls.record("P_2.a", target);
    }
}
