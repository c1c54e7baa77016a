// Stand-in for the AppLovin SDK's MAX debugger (obfuscated name): each static records its call in Calls.
package com.applovin.impl;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

public class j_2 {
    public static void b(j2_2 item, l_2 adUnit, m_2 detail, com.applovin.impl.sdk.j_2 sdk, MaxDebuggerAdUnitDetailActivity activity) {
        Calls.record("j_2.b", item, adUnit, detail, sdk, activity);
    }

    public static void c(j_2 debugger, com.applovin.impl.sdk.j_2 sdk, l_2 adUnit, m_2 detail, d2 data, j2_2 item) {
        Calls.record("j_2.c", debugger, sdk, adUnit, detail, data, item);
    }
}
