// Stand-in for an AppLovin SDK task (obfuscated name): its static a records the call in Calls; b_2 is its
// callback type.
package com.applovin.impl;

import java.util.concurrent.Executor;

public class g4_2 {
    public static class b_2 {
    }

    public static void a(g4_2 task, Executor executor, b_2 callback) {
        Calls.record("g4_2.a", task, executor, callback);
    }
}
