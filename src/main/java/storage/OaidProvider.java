package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.event.SdkStateHolder;

/**
 * The SDK's second preference store (OAID, deep-link turl id, install refresh flag), opened
 * through the engine's context; nothing is kept before the engine has one.
 */
public final class OaidProvider {
    public static final OaidProvider instance = new OaidProvider();

    SharedPreferences preferences() {
        Context context = SdkStateHolder.sdk.context;
        // Null before the engine has a context; every method then reads null or does nothing.
        return context == null ? null : context.getSharedPreferences("se_sdk_device_info", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        SharedPreferences preferences = preferences();
        // No preferences yet and a missing key both give null.
        return preferences == null ? null : preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            // apply writes to disk in the background and reports no failure.
            preferences.edit().putString(key, value).apply();
        }
    }

    public void remove(String key) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}
