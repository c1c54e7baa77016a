package app.event;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import app.event.json.LocalPreferences;

import event.tracker.EventRecord;
import event.tracker.EventTracker;
import event.tracker.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonUtils;

/**
 * Follows the host's activities: counts the started ones in SdkStateHolder.sdk.activeCount and keeps
 * the foreground state in its LifecycleState. Coming to the foreground tracks _appStart (after
 * _appInstall on the first launch ever); leaving it logs _appEnd with the time spent: on the event
 * queue's thread the app-end tracker composes it and CommonUtils.logAppQuitEvent stores it.
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SdkState sdk = SdkStateHolder.sdk;
        // Started and stopped both lock sdk, so activeCount and the foreground switch change
        // together.
        synchronized (sdk) {
            sdk.activeCount++;
            // Only the step from 0 to 1 counts as coming to the foreground. Before init creates
            // lifecycleState, starts are counted but nothing is tracked.
            if (sdk.activeCount == 1 && sdk.lifecycleState != null) {
                sdk.lifecycleState.foreground = true;
                sdk.lifecycleState.foregroundSince = SystemClock.elapsedRealtime();
                if (!LocalPreferences.preferences.getBoolean("is_track_appinstall", false)) {
                    // The flag is written before tracking, so _appInstall is tracked at most once
                    // while the flag is kept, and always before _appStart.
                    LocalPreferences.putBoolean("is_track_appinstall", true);
                    track(EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL);
                }
                track(EventType.TRACK_EVENT_TYPE_APPLICATION_START);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (SdkStateHolder.sdk.lifecycleState != null) {
            SdkStateHolder.sdk.lifecycleState.currentActivity = activity.getClass().getName();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SdkState sdk = SdkStateHolder.sdk;
        synchronized (sdk) {
            // A stop without a counted start must not push the count below zero.
            if (sdk.activeCount > 0) {
                sdk.activeCount--;
            }
            if (sdk.activeCount == 0 && sdk.lifecycleState != null) {
                sdk.lifecycleState.foreground = false;
                EventRecord record = new EventRecord(EventType.TRACK_EVENT_TYPE_APPLICATION_QUIT, "_appEnd", null, null);
                // Both times come from elapsedRealtime, so clock changes don't skew it: since
                // 10,000 and now 70,000 gives 60,000 ms.
                record.duration = SystemClock.elapsedRealtime() - sdk.lifecycleState.foregroundSince;
                ((Handler) sdk.taskQueue.handler).post(() -> logQuit(record));
            }
        }
    }

    static void track(EventType type) {
        TorleLiaHolder.instance.enqueueEvent(new EventRecord(type, type.eventName, null, null));
    }

    static void logQuit(EventRecord record) {
        // A null record from the tracker means nothing is logged.
        EventRecord end = new EventTracker(record.eventType.trackerKind).trackAppEnd(record);
        if (end == null) {
            return;
        }
        try {
            CommonUtils.logAppQuitEvent(new JSONObject().put("trackEventData", end.propertiesJson)
                    .put("trackTime", end.timestamp).toString());
        } catch (JSONException e) {
            // On a JSON failure the app-end record is dropped after the exception is logged.
            SdkStateHolder.sdk.getLogger().logException(e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
