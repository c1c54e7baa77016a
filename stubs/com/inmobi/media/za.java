// Stand-in for the ad SDK's internal class za (obfuscated name): records each call it is asked to run (Calls).
package com.inmobi.media;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;

public class za {
    public static void a(JsResult result, DialogInterface dialog, int which) {
        Calls.record("za.a", result, dialog, which);
    }

    public static void b(JsResult result, DialogInterface dialog, int which) {
        Calls.record("za.b", result, dialog, which);
    }

    public static void c(JsResult result, DialogInterface dialog, int which) {
        Calls.record("za.c", result, dialog, which);
    }

    public static void a(GeolocationPermissions.Callback callback, String origin, DialogInterface dialog, int which) {
        Calls.record("za.a", callback, origin, dialog, which);
    }

    public static void b(GeolocationPermissions.Callback callback, String origin, DialogInterface dialog, int which) {
        Calls.record("za.b", callback, origin, dialog, which);
    }
}
