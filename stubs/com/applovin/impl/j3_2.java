// Stand-in for an AppLovin SDK conversion of a number (obfuscated name): records it and hands it back.
package com.applovin.impl;

public final class j3_2 {
    public static Object b(long value) {
        Calls.record("j3_2.b", value);
        return value;
    }
}
