// Stand-in for the ad SDK's internal class v4_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class v4_2 {
    public static void a(w3_2 target) {
        Calls.record("v4_2.a", target);
    }
}
