// Stand-in for an AppLovin SDK class (obfuscated name): only its nested callback of an activity (b_2).
package com.applovin.impl;

import android.app.Activity;

public class d_2 {
    public interface b_2 {
        void a(Activity activity);
    }
}
