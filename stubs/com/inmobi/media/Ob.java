// Stand-in for the ad SDK's internal class Ob (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import java.util.Map;

public class Ob {
    public static void c(String url, Map<String, String> headers, Sb listener) {
        Calls.record("Ob.c", url, headers, listener);
    }
}
