package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.event.SdkStateHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Whether the device has a connected network, seen through the engine's context, and which kind
 * it is (the "_network_type" of events).
 */
public final class NetworkUtil {
    /** Network types the network-change listener set, by event property; events report these first. */
    public static final Map<String, Integer> types = new ConcurrentHashMap<>();

    /**
     * getNetworkType returns a value stored under "_network_type" without asking the system.
     */
    public static void resetNetworkType(int type, String key) {
        types.put(key, type);
    }

    public static boolean isAvailable() {
        // Reads the engine's context at call time; a null context gives false.
        return isNetworkAvailable(SdkStateHolder.sdk.context);
    }

    /**
     * false when there is no context, no ConnectivityManager, or no active network, or when the
     * active network is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 9 on Wi-Fi; on a mobile network 2 (2G), 3 (3G), 4 (4G), 5 (5G), 6 (IWLAN) or -1 for another
     * telephony type, as the network-change listener stores it; 1 when unknown or offline.
     */
    public static int getNetworkType(Context context) {
        // A type stored by resetNetworkType takes precedence over the live lookup.
        Integer known = types.get("_network_type");
        if (known != null) {
            return known;
        }
        // Any exception here, such as a null manager, yields 1 (unknown).
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 1;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 9;
            }
            // Connected networks that are neither Wi-Fi nor mobile are reported as 1.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return 1;
            }
            switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return 1;
                case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE: case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT: case TelephonyManager.NETWORK_TYPE_IDEN: case TelephonyManager.NETWORK_TYPE_GSM:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_UMTS: case TelephonyManager.NETWORK_TYPE_EVDO_0: case TelephonyManager.NETWORK_TYPE_EVDO_A: case TelephonyManager.NETWORK_TYPE_HSDPA: case TelephonyManager.NETWORK_TYPE_HSUPA: case TelephonyManager.NETWORK_TYPE_HSPA: case TelephonyManager.NETWORK_TYPE_EVDO_B: case TelephonyManager.NETWORK_TYPE_EHRPD: case TelephonyManager.NETWORK_TYPE_HSPAP: case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return 6;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                // Telephony types not listed above give -1.
                default:
                    return -1;
            }
        } catch (Exception e) {
            return 1;
        }
    }
}
