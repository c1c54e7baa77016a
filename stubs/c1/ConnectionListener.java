// Stand-in for the listener Play Billing tells when its setup succeeds (f): keeps the values it is handed.
package c1;

import java.util.ArrayList;
import java.util.List;

public class ConnectionListener {
    public final List<Boolean> handed = new ArrayList<>();

    public void f(boolean value) {
        handed.add(value);
    }
}
