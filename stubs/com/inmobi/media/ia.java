// Stand-in for the ad SDK's internal class ia (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import org.json.JSONObject;

public class ia {
    public static void a(ia target, h6_2 event, JSONObject payload) {
        Calls.record("ia.a", target, event, payload);
    }
}
