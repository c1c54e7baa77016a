// Stands in for an obfuscated AndroidX helper class: a HashMap built from key/value pairs.
package androidx.work;

import java.util.HashMap;

public class a_2 {
    public static HashMap v(Object... keysAndValues) {
        HashMap map = new HashMap();
        for (int index = 0; index + 1 < keysAndValues.length; index += 2) {
            map.put(keysAndValues[index], keysAndValues[index + 1]);
        }
        return map;
    }
}
