package tracking;

import android.util.Log;

public class BaseEventTracker {

    private static final String TAG = "BaseEventTracker";

    /**
     * Logs the exception as a tracked error event.
     */
    public static void trackException(Throwable t) {
        Log.w(TAG, "exception tracked", t);
    }
}
