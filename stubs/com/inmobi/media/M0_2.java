// Stand-in for the ad SDK's internal class M0_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class M0_2 {
    public static void a(M0_2 target) {
        Calls.record("M0_2.a", target);
    }
}
