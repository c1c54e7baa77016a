// Stand-in for the Facebook SDK's settings check (obfuscated name) that gates its crash reports:
// answers from the flag it was handed.
package com.facebook;

public final class D_2 {
    /** Handed in by whoever configures the SDK; off until set. */
    public static volatile boolean enabled;

    private D_2() {
    }

    public static boolean c() {
        return enabled;
    }
}
