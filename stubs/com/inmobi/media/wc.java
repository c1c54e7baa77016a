// Stand-in for the ad SDK's internal class wc (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import org.json.JSONObject;

public class wc {
    public static void b(InMobiUnifiedIdInterface listener, JSONObject ids, Error error) {
        Calls.record("wc.b", listener, ids, error);
    }
}
