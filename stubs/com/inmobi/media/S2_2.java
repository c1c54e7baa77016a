// Stand-in for the ad SDK's internal class S2_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.net.Network;

public class S2_2 {
    public static void b(Network network) {
        Calls.record("S2_2.b", network);
    }
}
