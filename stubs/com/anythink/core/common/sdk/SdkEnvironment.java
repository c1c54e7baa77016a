// Stand-in for the ad SDK's environment holder: keeps the application context the SDK is started with.
package com.anythink.core.common.sdk;

import android.content.Context;

public class SdkEnvironment {
    private static final SdkEnvironment INSTANCE = new SdkEnvironment();

    private Context context;

    public static SdkEnvironment getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
