// Stand-in for the ad SDK's internal class D5_2 (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

public class D5_2 {
    public static void a(D5_2 target) {
        Calls.record("D5_2.a", target);
    }

    public static void b(D5_2 target) {
        Calls.record("D5_2.b", target);
    }

    public static void c(D5_2 target) {
        Calls.record("D5_2.c", target);
    }

    public static void a(D5_2 target, String value) {
        Calls.record("D5_2.a", target, value);
    }

    public static void b(D5_2 target, String value) {
        Calls.record("D5_2.b", target, value);
    }

    public static void c(D5_2 target, String value) {
        Calls.record("D5_2.c", target, value);
    }

    public static void a(D5_2 target, String first, String second) {
        Calls.record("D5_2.a", target, first, second);
    }

    public static void b(D5_2 target, String first, String second) {
        Calls.record("D5_2.b", target, first, second);
    }

    public static void c(D5_2 target, String first, String second) {
        Calls.record("D5_2.c", target, first, second);
    }

    public static void d(D5_2 target, String first, String second) {
        Calls.record("D5_2.d", target, first, second);
    }

    public static void e(D5_2 target, String first, String second) {
        Calls.record("D5_2.e", target, first, second);
    }

    public static void a(D5_2 target, boolean flag, String value) {
        Calls.record("D5_2.a", target, flag, value);
    }

    public static void b(D5_2 target, boolean flag, String value) {
        Calls.record("D5_2.b", target, flag, value);
    }
}
