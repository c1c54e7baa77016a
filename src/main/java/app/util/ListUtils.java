package app.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists from single values and arrays.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static List<Object> singleton(Object value) {
        // An immutable one-element list; add or set throws.
        return Collections.singletonList(value);
    }

    public static List<Object> asList(Object[] values) {
        // Backed by the array: set writes through to it, and add or remove throws.
        return Arrays.asList(values);
    }
}
