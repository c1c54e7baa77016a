/*
 * Acts as a dialog button listener that passes a geolocation permission callback, its origin, the
 * dialog and the clicked button index to one of two static za handlers.
 */
package app.task;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.za;

// mode selects which handler onClick() calls
public final class GeoPermissionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public GeoPermissionListener(GeolocationPermissions.Callback callback, String origin, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 uses za.a, and every other mode uses za.b with identical arguments.
        switch (mode) {
            case 0:
                za.a(callback, origin, dialog, which);
                break;
            default:
                za.b(callback, origin, dialog, which);
                break;
        }
    }
}
