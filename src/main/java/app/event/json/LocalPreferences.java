package app.event.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * The SDK's SharedPreferences. A string longer than PART_LENGTH is stored in parts:
 * {@code <key>_length} holds the number of parts and {@code <key>[i]} each part.
 */
public final class LocalPreferences {
    /**
     * Part size in chars. A 9000-char value is stored as 3 parts of 4000, 4000 and 1000.
     */
    static final int PART_LENGTH = 4000;

    /**
     * Null until init runs. Until then every read returns null and every write does nothing.
     */
    public static volatile SharedPreferences preferences;
    private static LocalPreferences instance;

    /**
     * Only the first call opens the file, and later contexts are ignored. The application context
     * is used, so no activity is held.
     */
    public static synchronized LocalPreferences init(Context context) {
        if (instance == null) {
            preferences = context.getApplicationContext().getSharedPreferences("se_sdk_preferences", Context.MODE_PRIVATE);
            instance = new LocalPreferences();
        }
        return instance;
    }

    public static String getString(String key) {
        if (preferences == null) {
            return null;
        }
        // -1 means the value was not split, so it is read from the plain key.
        int parts = preferences.getInt(key + "_length", -1);
        if (parts < 0) {
            return preferences.getString(key, null);
        }
        StringBuilder value = new StringBuilder();
        for (int index = 0; index < parts; index++) {
            // A missing part reads as empty instead of failing.
            value.append(preferences.getString(key + "[" + index + "]", ""));
        }
        return value.toString();
    }

    public static void putString(String key, String value) {
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Old parts are removed first, so a shorter new value leaves no stale parts behind.
        int oldParts = preferences.getInt(key + "_length", -1);
        for (int index = 0; index < oldParts; index++) {
            editor.remove(key + "[" + index + "]");
        }
        editor.remove(key + "_length");
        if (value != null && value.length() > PART_LENGTH) {
            // Ceiling division: 8001 chars gives 3 parts.
            int parts = (value.length() + PART_LENGTH - 1) / PART_LENGTH;
            for (int index = 0; index < parts; index++) {
                editor.putString(key + "[" + index + "]",
                        value.substring(index * PART_LENGTH, Math.min(value.length(), (index + 1) * PART_LENGTH)));
            }
            editor.putInt(key + "_length", parts);
            // Drops any earlier unsplit value under the plain key, so getString never sees both
            // forms.
            editor.remove(key);
        } else {
            // Values of up to 4000 chars go under the plain key. Putting null removes the key.
            editor.putString(key, value);
        }
        // apply writes to disk in the background. A read made right after it already sees the new
        // value.
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public static void putInt(String key, int value) {
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(String key, long value) {
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    /**
     * A device value under its stored key (manufacturer, os_version, device_modle); the first read
     * takes it from Build and stores it.
     */
    public static String getDeviceInfo(String key) {
        String value = getString(key);
        // An empty stored value counts as missing and is read from Build again.
        if (value == null || value.isEmpty()) {
            switch (key) {
                case "manufacturer":
                    value = Build.MANUFACTURER;
                    break;
                case "os_version":
                    value = Build.VERSION.RELEASE;
                    break;
                case "device_modle":
                    value = Build.MODEL;
                    break;
                default:
                    // Unknown keys return whatever is stored, and nothing is written.
                    return value;
            }
            // A null Build value is stored as empty, so it is read from Build again on the next
            // call.
            value = value == null ? "" : value.trim();
            putString(key, value);
        }
        return value;
    }
}
