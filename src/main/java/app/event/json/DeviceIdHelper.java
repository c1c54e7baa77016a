package app.event.json;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's Android id.
 */
public final class DeviceIdHelper {
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // Any failure, such as a null context, gives null instead of an exception.
            return null;
        }
    }
}
