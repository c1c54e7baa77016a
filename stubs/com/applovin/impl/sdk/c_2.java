// Stand-in for an AppLovin SDK class (obfuscated name): its listener interface (b_2) and the state handed to
// it (a_2).
package com.applovin.impl.sdk;

public class c_2 {
    public interface b_2 {
        void a(a_2 state);
    }

    public static class a_2 {
    }
}
