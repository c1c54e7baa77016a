// Stand-in for an AppLovin SDK class (obfuscated name): only its nested callback of a debugger item (a_2).
package com.applovin.impl;

public class k2_2 {
    public interface a_2 {
        void a(d2 data, j2_2 item);
    }
}
