// Stand-in for the ad SDK's internal class ca (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import callbacks.Callback;

public class ca {
    public static void a(Callback callback, ca value) {
        Calls.record("ca.a", callback, value);
    }

    public static void b(Callback callback, ca value) {
        Calls.record("ca.b", callback, value);
    }
}
