// Stand-in for the Vungle SDK's Android platform: keeps the app set id it is handed (b) and records the call
// (Calls).
package com.vungle.ads.internal.platform;

import com.google.android.gms.appset.AppSetIdInfo;
import com.vungle.ads.internal.Calls;

public class AndroidPlatform {
    public String appSetId;

    public static void b(AndroidPlatform platform, AppSetIdInfo info) {
        platform.appSetId = info.getId();
        Calls.record("AndroidPlatform.b", platform, info.getId());
    }
}
