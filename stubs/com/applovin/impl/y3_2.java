// Stands in for an obfuscated AppLovin SDK ad object: records the flags it is handed.
package com.applovin.impl;

import java.util.ArrayList;
import java.util.List;

public class y3_2 {
    public final List<Boolean> flags = new ArrayList<>();

    public static void j(y3_2 ad, boolean flag) {
        ad.flags.add(flag);
        System.out.println("AppLovin y3_2.j " + flag);
    }
}
