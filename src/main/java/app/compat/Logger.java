package app.compat;

import android.util.Log;

/**
 * Writes what it is handed to the Android log as an error; a Throwable with its stack trace.
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(Object value) {
        // A non-Throwable is logged by its string form with no stack trace; null logs "null".
        Log.e(TAG, String.valueOf(value), value instanceof Throwable ? (Throwable) value : null);
    }
}
