// Stand-in for the ad SDK's internal class b7 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class b7 {
    public static void a(b7 target) {
        Calls.record("b7.a", target);
    }

    public static void b(b7 target) {
        Calls.record("b7.b", target);
    }

    public static void d(b7 target) {
        Calls.record("b7.d", target);
    }
}
