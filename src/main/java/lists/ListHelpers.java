package lists;

import java.util.Collections;
import java.util.List;

/** Lists of single values. */
public final class ListHelpers {
    private ListHelpers() {
    }

    public static List<Object> wrap(Object value) {
        return Collections.singletonList(value);
    }
}
