package os;

import android.os.Build;

/**
 * The operating system flavour sent as _os_type: 1 for HarmonyOS, 0 for Android.
 */
public final class OsUtil {
    public static int getOsType() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(osBrand)) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }
}
