// Stand-in for the AppLovin SDK's ad class (obfuscated name): its readers answer from the ad object (v4_2).
package com.applovin.impl.sdk.ad;

import com.applovin.impl.Calls;
import com.applovin.impl.v4_2;

public class b_2 {
    public static Object H(v4_2 ad) {
        return ad.read("sdk.ad.b_2.H");
    }

    public static Object I(v4_2 ad) {
        return ad.read("sdk.ad.b_2.I");
    }

    public static Object G(v4_2 ad) {
        return ad.read("sdk.ad.b_2.G");
    }

    public static Object u(v4_2 ad) {
        return ad.read("sdk.ad.b_2.u");
    }

    public static Object F(v4_2 ad) {
        return ad.read("sdk.ad.b_2.F");
    }

    public static Object y(v4_2 ad) {
        return ad.read("sdk.ad.b_2.y");
    }

    public static Object D(v4_2 ad) {
        return ad.read("sdk.ad.b_2.D");
    }

    public static Object z(d_2 target, v4_2 ad) {
        Calls.record("sdk.ad.b_2.z", target, ad);
        return ad.values.get("sdk.ad.b_2.z");
    }
}
