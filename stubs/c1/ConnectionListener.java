// Stand-in for the listener Play Billing tells when its setup succeeds (f): keeps the values it is handed, and
// the purchases-updated listener it hands updates to (v).
package c1;

import java.util.ArrayList;
import java.util.List;

public class ConnectionListener {
    public final List<Boolean> handed = new ArrayList<>();
    /** The listener told of purchase updates. */
    public Object v;

    public void f(boolean value) {
        handed.add(value);
    }
}
