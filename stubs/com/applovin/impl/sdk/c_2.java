// Stand-in for an AppLovin SDK class (obfuscated name): its listener interface (b_2), the state handed to
// it (a_2), and the callback of a loaded ad with a value (c_3).
package com.applovin.impl.sdk;

public class c_2 {
    public interface b_2 {
        void a(a_2 state);
    }

    public static class a_2 {
    }

    public interface c_3 {
        void a(com.applovin.impl.sdk.ad.b_2 ad, String value);
    }
}
