// Stand-in for the ad SDK's internal class a4_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class a4_2 {
    public static void a(a4_2 target) {
        Calls.record("a4_2.a", target);
    }
}
