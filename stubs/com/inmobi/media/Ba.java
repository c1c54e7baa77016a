// Stand-in for the ad SDK's internal class Ba (obfuscated name), a view: records each call it is asked to run (Calls).
package com.inmobi.media;

import android.content.Context;
import android.view.View;

public class Ba extends View {
    public Ba(Context context) {
        super(context);
    }

    public static void a(Ba target) {
        Calls.record("Ba.a", target);
    }

    public static void b(Ba target) {
        Calls.record("Ba.b", target);
    }
}
