// Stand-in for the AppLovin SDK's full-screen ad activity: records each call it is asked to run (Calls).
package com.applovin.adview;

import android.app.Activity;

import com.applovin.impl.Calls;

public class AppLovinFullscreenActivity extends Activity {
    public static void b(AppLovinFullscreenActivity activity, long value) {
        Calls.record("AppLovinFullscreenActivity.b", activity, value);
    }
}
