// Stand-in for the ad SDK's internal class h1 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class h1 {
    public static void a(h1 target) {
        Calls.record("h1.a", target);
    }
}
