// Stand-in for the Vungle SDK's internal entry: records each call it is asked to run (Calls).
package com.vungle.ads.internal;

import bidding.BidTokenResult;

import com.vungle.ads.BidTokenCallback;

public class VungleInternal {
    public static void a(BidTokenCallback callback, BidTokenResult result) {
        Calls.record("VungleInternal.a", callback, result);
    }
}
