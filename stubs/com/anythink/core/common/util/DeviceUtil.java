// Stand-in for the ad SDK's device helper: the display density as text (the system's without a context).
package com.anythink.core.common.util;

import android.content.Context;
import android.content.res.Resources;

public class DeviceUtil {
    public static String getDensity(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return String.valueOf(resources.getDisplayMetrics().density);
    }
}
