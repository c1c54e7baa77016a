// Stand-in for the ad SDK's internal class jd (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.content.Context;
import com.inmobi.commons.core.configs.AdConfig;

public class jd {
    public static void a(AdConfig.WebAssetCacheConfig config, jd target, Context context) {
        Calls.record("jd.a", config, target, context);
    }
}
