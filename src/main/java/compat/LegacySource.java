package compat;

import java.util.Collections;
import java.util.Set;

/**
 * Before API 34: the platform's list of consistently drawn emoji sequences where a release has it
 * (looked up by name), else none.
 */
public final class LegacySource {
    @SuppressWarnings("unchecked")
    public static Set<int[]> create() {
        // The class is looked up by name. Any failure, such as a missing class or method, gives an
        // empty set.
        try {
            return (Set<int[]>) Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet").invoke(null);
        } catch (Throwable th) {
            return Collections.emptySet();
        }
    }
}
