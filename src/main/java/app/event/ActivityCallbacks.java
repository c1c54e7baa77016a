package app.event;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Follows the host's activities: counts the started ones in SdkLogger.sdk.activeCount and keeps
 * the foreground state in its LifecycleState.
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogLevelHolder sdk = SdkLogger.sdk;
        synchronized (sdk) {
            sdk.activeCount++;
            if (sdk.activeCount == 1 && sdk.lifecycleState != null) {
                sdk.lifecycleState.foreground = true;
                sdk.lifecycleState.foregroundSince = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (SdkLogger.sdk.lifecycleState != null) {
            SdkLogger.sdk.lifecycleState.currentActivity = activity.getClass().getName();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogLevelHolder sdk = SdkLogger.sdk;
        synchronized (sdk) {
            if (sdk.activeCount > 0) {
                sdk.activeCount--;
            }
            if (sdk.activeCount == 0 && sdk.lifecycleState != null) {
                sdk.lifecycleState.foreground = false;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
