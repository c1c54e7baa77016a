// Stand-in for an AppLovin SDK ad display task (obfuscated name): its static e records the call in Calls.
package com.applovin.impl;

public class d5_2 {
    public static void e(d5_2 task, r4_2 request, q4_2.a_2 listener) {
        Calls.record("d5_2.e", task, request, listener);
    }
}
