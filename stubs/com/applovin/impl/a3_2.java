// Stand-in for an AppLovin SDK reader of ad values (obfuscated name): answers from the ad object (v4_2).
package com.applovin.impl;

public final class a3_2 {
    public static Object h(v4_2 ad) {
        return ad.read("a3_2.h");
    }
}
