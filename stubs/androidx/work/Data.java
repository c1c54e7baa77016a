// Replacement for WorkManager's Data: the input values of a worker; b reads a string.
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public final class Data {
    final Map<String, Object> values;

    public Data(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }

    public String b(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
