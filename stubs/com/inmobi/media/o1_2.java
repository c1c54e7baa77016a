// Stand-in for the ad SDK's internal class o1_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class o1_2 {
    public static void a(o1_2 target) {
        Calls.record("o1_2.a", target);
    }
}
