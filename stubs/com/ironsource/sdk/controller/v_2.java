// Stand-in for the ironSource SDK's controller (obfuscated name) and its nested r_2: record each call
// they are asked to run, with the values handed, and print it.
package com.ironsource.sdk.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class v_2 {
    /** Each entry: the member ("Class.member") followed by the arguments it was handed. */
    public static final List<List<Object>> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void i(v_2 controller, String value) {
        record("v_2.i", controller, value);
    }

    public static void record(String member, Object... args) {
        List<Object> call = new ArrayList<>(Arrays.asList(args));
        call.add(0, member);
        CALLS.add(call);
        System.out.println("ironSource " + member + " " + Arrays.toString(args));
    }

    public static class r_2 {
        public static void a(r_2 target, String value) {
            record("v_2.r_2.a", target, value);
        }
    }
}
