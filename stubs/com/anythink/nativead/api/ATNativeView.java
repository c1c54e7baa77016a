// Stand-in for the ad SDK's native container view: holds the rendered ad; destory is printed.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeView extends FrameLayout {
    public ATNativeView(Context context) {
        super(context);
    }

    public void destory() {
        System.out.println("ATNativeView.destory");
    }
}
