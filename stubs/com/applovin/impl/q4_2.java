// Stand-in for an AppLovin SDK class (obfuscated name): only its nested listener type (a_2).
package com.applovin.impl;

public class q4_2 {
    public static class a_2 {
    }
}
