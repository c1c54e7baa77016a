// Stand-in for the ad SDK's internal class ed (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class ed {
    public static void a(fd target) {
        Calls.record("ed.a", target);
    }
}
