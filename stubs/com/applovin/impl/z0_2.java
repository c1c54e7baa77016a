// Stand-in for an AppLovin SDK native ad renderer (obfuscated name): its static e records the call in Calls.
package com.applovin.impl;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class z0_2 {
    public static void e(z0_2 renderer, View view, FrameLayout container, ViewTreeObserver observer, X0_2 holder) {
        Calls.record("z0_2.e", renderer, view, container, observer, holder);
    }
}
