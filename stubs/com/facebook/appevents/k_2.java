// Stands in for an obfuscated class of the Facebook SDK's app-events package (its event logger), as
// this project's code calls it: the holder of the anonymous app-device id and the lock it is made under.
package com.facebook.appevents;

public final class k_2 {
    private static final Object lock = new Object();

    /** The anonymous app-device id, once loaded or made. */
    public static String f;

    public static String a() {
        return f;
    }

    /** The lock the id is loaded or made under. */
    public static Object c() {
        return lock;
    }
}
