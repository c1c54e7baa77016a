package logging;

import android.util.Log;

/**
 * The SDK's log: messages go to android.util.Log while enabled; errors and exceptions are always
 * logged. Several call sites name the same job differently (log/logDebug, logException/exception/
 * reportException...), and all of them write here.
 */
public final class Logger {
    /**
     * volatile, so a change made on another thread is seen by the next call.
     */
    public volatile boolean enabled;

    /** The database client's log level, shared by all its instances: 1 debug, 2 warn. */
    public static volatile int level = 2;

    public static boolean isDebugEnabled() {
        // Level 1 or lower lets debug through; the default 2 lets only warnings through.
        return level <= 1;
    }

    /** A database client message at level 1 (debug) or 2 (warn), formatted, if the level lets it through. */
    public static void log(int messageLevel, String tag, String format, Object... args) {
        // Messages below the shared level are dropped before formatting, so their arguments are
        // never formatted.
        if (messageLevel < level) {
            return;
        }
        String message = String.format(format, args);
        // Any level of 2 or more goes out as a warning.
        if (messageLevel >= 2) {
            Log.w(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public Logger(boolean enabled) {
        this.enabled = enabled;
    }

    public void debug(String tag, String message) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(message));
        }
    }

    public void log(String tag, String message) {
        debug(tag, message);
    }

    public void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public void error(String tag, String message) {
        // Errors skip the enabled check and are always logged.
        Log.e(tag, String.valueOf(message));
    }

    public void logError(String tag, String message) {
        error(tag, message);
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public void error(Throwable throwable) {
        // Logged under a fixed tag, with the throwable's toString as the message.
        Log.e("TorleLiaSDK", String.valueOf(throwable), throwable);
    }

    public void exception(Throwable throwable) {
        error(throwable);
    }

    public void logException(Throwable throwable) {
        error(throwable);
    }

    public void logThrowable(Throwable throwable) {
        error(throwable);
    }

    public void reportError(Throwable throwable) {
        error(throwable);
    }

    public void reportException(Throwable throwable) {
        error(throwable);
    }
}
