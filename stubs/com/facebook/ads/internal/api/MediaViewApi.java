// Stands in for the Facebook Audience Network's MediaView implementation: records and prints each
// initialize it is asked for.
package com.facebook.ads.internal.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MediaViewApi {
    public final List<View> initialized = new ArrayList<>();

    public void initialize(MediaViewConstructorParams params, View mediaView) {
        initialized.add(mediaView);
        System.out.println("MediaViewApi.initialize " + mediaView.getClass().getSimpleName());
    }
}
