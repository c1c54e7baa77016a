// Stand-in for an AppLovin SDK component (obfuscated name) and its conversion callback a_2.
package com.applovin.impl;

public class h3_2 {
    public interface a_2 {
        Object a(Object value);
    }
}
