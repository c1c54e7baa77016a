// Stand-in for the ad SDK's internal class v0_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class v0_2 {
    public static void a(C0_2 target) {
        Calls.record("v0_2.a", target);
    }

    public static void b(C0_2 target) {
        Calls.record("v0_2.b", target);
    }
}
