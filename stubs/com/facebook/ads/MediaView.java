// Stands in for the Facebook Audience Network's MediaView: its construction values, its implementation
// (mMediaViewApi) and the ad component implementation attached to it.
package com.facebook.ads;

import android.widget.FrameLayout;

import com.facebook.ads.internal.api.MediaViewApi;
import com.facebook.ads.internal.api.MediaViewConstructorParams;

public class MediaView extends FrameLayout {
    public final MediaViewConstructorParams mConstructorParams;
    public MediaViewApi mMediaViewApi;
    public Object mAdComponentViewApi;

    public MediaView(MediaViewConstructorParams params) {
        super(params.getContext());
        this.mConstructorParams = params;
    }

    public void attachAdComponentViewApi(Object api) {
        mAdComponentViewApi = api;
    }
}
