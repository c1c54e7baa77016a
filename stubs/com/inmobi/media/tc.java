// Stand-in for the ad SDK's internal class tc (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import com.inmobi.ads.InMobiAdRequestStatus;

public class tc {
    public static void a(C0_2 unit, tc target, InMobiAdRequestStatus status) {
        Calls.record("tc.a", unit, target, status);
    }
}
