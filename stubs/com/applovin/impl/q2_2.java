// Stand-in for an AppLovin SDK reader of ad values (obfuscated name): answers from the ad object (v4_2).
package com.applovin.impl;

public final class q2_2 {
    public static Object y(v4_2 ad) {
        return ad.read("q2_2.y");
    }

    public static Object x(v4_2 ad) {
        return ad.read("q2_2.x");
    }

    public static Object w(v4_2 ad) {
        return ad.read("q2_2.w");
    }

    public static Object v(v4_2 ad) {
        return ad.read("q2_2.v");
    }

    public static Object u(v4_2 ad) {
        return ad.read("q2_2.u");
    }
}
