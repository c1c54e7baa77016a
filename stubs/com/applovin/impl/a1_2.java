// Stand-in for an AppLovin SDK ad loader (obfuscated name): its statics record their call in Calls.
package com.applovin.impl;

import ads.AdResultListener;

import java.util.List;

public class a1_2 {
    public static void c(a1_2 loader, com.applovin.impl.sdk.ad.b_2 ad, AdResultListener listener) {
        Calls.record("a1_2.c", loader, ad, listener);
    }

    public static void a(a1_2 loader, List<?> ads, AdResultListener listener) {
        Calls.record("a1_2.a", loader, ads, listener);
    }
}
