// Replacement for an obfuscated androidx.work class that the code uses in two roles: WorkManager's shared
// logger (d(), b(..), c(..), g(..)) and a write counter of the HTTP/2 flow control (new o_2(0, 0, 0), a_5).
package androidx.work;

import android.util.Log;

public class o_2 {
    private static final o_2 LOGGER = new o_2(0, 0, 0);

    /** Writes counted so far. */
    public int a_5;

    /** Starts counting at writes; the other two values are taken and not used by the callers. */
    public o_2(int writes, int unusedA, int unusedB) {
        this.a_5 = writes;
    }

    /** The shared logger. */
    public static o_2 d() {
        return LOGGER;
    }

    /** Logs a debug message with the first throwable, if any. */
    public void b(String tag, String message, Throwable... throwables) {
        // Always logs; WorkManager's logger by default drops debug output below INFO.
        Log.d(tag, message, throwables.length > 0 ? throwables[0] : null);
    }

    /** Logs an error. */
    public void c(String tag, String message) {
        Log.e(tag, message);
    }

    /** Logs a warning with the first throwable, if any. */
    public void g(String tag, String message, Throwable... throwables) {
        Log.w(tag, message, throwables.length > 0 ? throwables[0] : null);
    }
}
