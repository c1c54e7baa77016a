// Stand-in for the InMobi ad SDK's internal class w1_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class w1_2 {
    public static void a(w1_2 target, Ba view, int mode) {
        Calls.record("w1_2.a", target, view, mode);
    }
}
