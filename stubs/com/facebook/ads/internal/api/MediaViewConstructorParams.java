// Stands in for the Facebook Audience Network's MediaView construction values: the context.
package com.facebook.ads.internal.api;

import android.content.Context;

public class MediaViewConstructorParams {
    final Context context;

    public MediaViewConstructorParams(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
