// Stand-in for an AppLovin SDK mediated ad class (obfuscated name) and its nested listener type a_3:
// types handed on to the other stand-ins.
package com.applovin.impl.mediation.ads;

public class a_2 {
    public static class a_3 {
    }
}
