// Stand-in for the ad SDK's internal class d1_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class d1_2 {
    public static void b(k_2 target) {
        Calls.record("d1_2.b", target);
    }
}
