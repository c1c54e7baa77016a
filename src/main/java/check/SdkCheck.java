package check;

import android.content.Context;
import android.util.Log;

/**
 * Guards of the plugin's calls: a warning when the engine is not initialized, and whether a
 * context is there to work with.
 */
public final class SdkCheck {
    public static void checkInitialized(boolean initialized) {
        // Only logs; the call carries on even when the engine is not initialized.
        if (!initialized) {
            Log.e("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,please init first!");
        }
    }

    public static boolean isReady(Context context) {
        // Callers must stop on false, because this check logs but throws nothing.
        if (context == null) {
            Log.e("TorleLiaSDK.TorleLia", "TorleLiaSDK Version:1.2.9.3,context can not be null");
            return false;
        }
        return true;
    }
}
