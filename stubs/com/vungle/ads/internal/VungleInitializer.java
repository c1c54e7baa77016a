// Stand-in for the Vungle SDK's initializer: records each call it is asked to run (Calls).
package com.vungle.ads.internal;

import com.vungle.ads.VungleError;

public class VungleInitializer {
    public static void c(VungleInitializer initializer, VungleError error) {
        Calls.record("VungleInitializer.c", initializer, error);
    }
}
