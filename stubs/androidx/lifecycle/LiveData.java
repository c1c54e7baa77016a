// Replacement for Lifecycle's LiveData (obfuscated members): its lock (a), the value posted and not yet set
// (f, NOT_SET k when none), and j, which sets the value and tells the observers.
package androidx.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class LiveData {
    public static final Object k = new Object();

    public final Object a = new Object();
    public volatile Object f = k;
    public volatile Object value;
    public final List<Consumer<Object>> observers = new CopyOnWriteArrayList<>();

    public void j(Object newValue) {
        value = newValue;
        for (Consumer<Object> observer : observers) {
            // Tells all observers; LiveData only active ones.
            observer.accept(newValue);
        }
    }
}
