package compat;

import app.event.SdkStateHolder;

import storage.OaidProvider;

/**
 * Whether this device gives the SDK an OAID: one has been found (by the OAID loader, kept under
 * "oaid") or cached for this run. Events carry OAID values only then.
 */
public final class Logger {
    public static boolean isOaidSupported() {
        String oaid = SdkStateHolder.sdk.getAdInfo().oaid;
        // A non-empty OAID in the ad info counts. So does any stored "oaid" value, since only null
        // is excluded.
        return (oaid != null && !oaid.isEmpty()) || OaidProvider.instance.getString("oaid") != null;
    }
}
