package keys;

import java.util.HashMap;

/** Gathers custom keys for crash reports: each key's text value (null allowed). */
public final class CustomKeysBuilder {
    /**
     * Null until set. A key may map to null, which HashMap allows.
     */
    public HashMap<String, String> values;
}
