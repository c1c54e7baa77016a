// Stand-in for the ad SDK's internal class y5_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;

public class y5_2 {
    public static void B(y5_2 target, AdMetaInfo info) {
        Calls.record("y5_2.B", target, info);
    }

    public static void y(y5_2 target, AdMetaInfo info) {
        Calls.record("y5_2.y", target, info);
    }
}
