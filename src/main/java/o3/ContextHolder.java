package o3;

import android.content.Context;

/**
 * Holds the app context that a ConfigManager is built on.
 */
public final class ContextHolder {
    /**
     * Set once at construction and never replaced.
     */
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
