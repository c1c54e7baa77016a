// Stand-in for the AppLovin SDK's mediation service (com.applovin.impl.mediation.MediationServiceImpl): its
// static e records the call in Calls.
package com.applovin.impl.mediation;

import android.app.Activity;

import com.applovin.impl.Calls;
import com.applovin.impl.mediation.ads.a_2;
import com.applovin.impl.t2_2;

public class MediationServiceImpl {
    public static void e(MediationServiceImpl service, t2_2 ad, g_2 adapter, Activity activity, a_2.a_3 listener) {
        Calls.record("MediationServiceImpl.e", service, ad, adapter, activity, listener);
    }
}
