// Stand-in for an AppLovin SDK class (obfuscated name): records each call it is asked to run (Calls);
// a_2 is the callback of a loaded ad.
package com.applovin.impl.sdk;

import com.applovin.impl.Calls;
import com.applovin.impl.s_2;
import com.applovin.impl.sdk.ad.b_2;

public class d_2 {
    public interface a_2 {
        void a(b_2 ad);
    }

    public static void a(d_2 target, c_2.a_2 state) {
        Calls.record("sdk.d_2.a", target, state);
    }

    public static void d(d_2 loader, a_2 callback, c_2.a_2 request, s_2 adRequest, b_2 ad, String value) {
        Calls.record("sdk.d_2.d", loader, callback, request, adRequest, ad, value);
    }
}
