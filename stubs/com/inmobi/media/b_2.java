// Stand-in for the ad SDK's internal class b_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class b_2 {
    public static void b(b_2 target) {
        Calls.record("b_2.b", target);
    }
}
