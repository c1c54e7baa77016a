package os;

import android.content.Context;
import android.os.Build;

import app.event.SdkStateHolder;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The operating system flavour sent as _os_type: 1 for HarmonyOS, 0 for Android. Also signs the
 * SDK's requests (the _si of an event).
 */
public final class OsUtil {
    /** The application context, set when the messaging background service is created. */
    public static Context context;

    public static int getOsType() {
        try {
            // Looked up by reflection. Where the class is absent, the Throwable is caught and 0 is
            // returned.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            // Only the brand "harmony", in any case, gives 1. A null brand becomes "null", which
            // gives 0.
            return "harmony".equalsIgnoreCase(String.valueOf(osBrand)) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** HMAC-SHA256 of text with key, as lowercase hex; "" when there is no key. */
    public static String sign(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A null key throws here and is caught, so the result is "".
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two hex digits, so the 32-byte digest gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Requests are signed with the app key the engine was initialized with. */
    public static String signKey() {
        return SdkStateHolder.sdk.appId;
    }
}
