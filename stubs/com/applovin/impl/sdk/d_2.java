// Stand-in for an AppLovin SDK class (obfuscated name): records each call it is asked to run (Calls).
package com.applovin.impl.sdk;

import com.applovin.impl.Calls;

public class d_2 {
    public static void a(d_2 target, c_2.a_2 state) {
        Calls.record("sdk.d_2.a", target, state);
    }
}
