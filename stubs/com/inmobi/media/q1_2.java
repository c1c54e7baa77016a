// Stand-in for the ad SDK's internal class q1_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class q1_2 {
    public static void a(q1_2 target) {
        Calls.record("q1_2.a", target);
    }
}
