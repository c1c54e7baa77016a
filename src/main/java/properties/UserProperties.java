package properties;

import app.event.json.LocalPreferences;

/**
 * The super properties: one JSON object shared by all events. Writers hold lock, change values,
 * then call release(), which persists them as "se_user_property".
 */
public final class UserProperties {
    public final int kind;
    /**
     * Writers and release synchronize on this object, so replacing it would split them onto
     * different locks.
     */
    public Object lock = new Object();
    public Object values;

    public UserProperties(int kind) {
        this.kind = kind;
    }

    public void release() {
        // Saving under the writers' lock keeps a half-made change out of the saved JSON. Null
        // values are saved as null.
        synchronized (lock) {
            LocalPreferences.putString("se_user_property", values == null ? null : values.toString());
        }
    }
}
