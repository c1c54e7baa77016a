// Stand-in for the ad SDK's internal class l0_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class l0_2 {
    public static void a(m0_2 target) {
        Calls.record("l0_2.a", target);
    }
}
