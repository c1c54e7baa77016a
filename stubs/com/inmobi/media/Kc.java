// Stand-in for the ad SDK's internal class Kc (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class Kc {
    public static void a(Kc target) {
        Calls.record("Kc.a", target);
    }
}
