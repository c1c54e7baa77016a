// Stand-in for the ad SDK's internal class N_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class N_2 {
    public static void a(N_2 target) {
        Calls.record("N_2.a", target);
    }
}
