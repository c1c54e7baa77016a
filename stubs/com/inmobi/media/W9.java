// Stand-in for the ad SDK's internal class W9 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import callbacks.Callback;

public class W9 {
    public static void a(Callback callback, ca value) {
        Calls.record("W9.a", callback, value);
    }
}
