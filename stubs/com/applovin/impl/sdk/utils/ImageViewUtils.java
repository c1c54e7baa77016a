// Stand-in for the AppLovin SDK's image view helper: records each call it is asked to run (Calls).
package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.applovin.impl.Calls;

public class ImageViewUtils {
    public static void b(ImageView view, Bitmap bitmap) {
        Calls.record("ImageViewUtils.b", view, bitmap);
    }
}
