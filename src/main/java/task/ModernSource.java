package task;

import android.text.EmojiConsistency;

import java.util.Set;

/**
 * From API 34: the emoji sequences the system draws consistently, as the platform lists them.
 */
public final class ModernSource {
    public static Set<int[]> create() {
        // This method exists only from API 34, so older devices fail at this call.
        return EmojiConsistency.getEmojiConsistencySet();
    }
}
