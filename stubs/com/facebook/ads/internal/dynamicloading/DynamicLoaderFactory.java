// Stands in for the Facebook Audience Network's dynamic loader: each createMediaViewApi makes a new
// MediaView implementation (counted in created).
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;

import com.facebook.ads.internal.api.MediaViewApi;

public class DynamicLoaderFactory {
    public static int created;

    public static DynamicLoaderFactory makeLoader(Context context) {
        return new DynamicLoaderFactory();
    }

    public MediaViewApi createMediaViewApi() {
        created++;
        return new MediaViewApi();
    }
}
