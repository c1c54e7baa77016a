package firestoreapi;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A path to a field of a document: its segments, e.g. "address.city" is [address, city]. */
public final class FieldPath {
    public final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = segments;
    }

    public static FieldPath fromDotSeparatedPath(String path) {
        // Rejects null, empty strings and any path with an empty segment, for example ".a", "a."
        // or "a..b".
        if (path == null || path.isEmpty() || path.startsWith(".") || path.endsWith(".") || path.contains("..")) {
            throw new IllegalArgumentException("Invalid field path (" + path + "). Paths must not be empty, begin with '.', end with '.', or contain '..'");
        }
        // split takes a regex, so the dot is escaped; "a.b" gives [a, b].
        return new FieldPath(Arrays.asList(path.split("\\.")));
    }

    /**
     * The segments are not checked, so they may be empty or contain dots.
     */
    public static FieldPath of(List<String> segments) {
        return new FieldPath(segments);
    }

    /** The value at this path in a document's data, or null when it has none. */
    public Object valueIn(Map<String, Object> data) {
        // Starts at the document root. Meeting a non-map before the last segment yields null; for
        // example, "a.b" on {a: 5} gives null.
        Object value = data;
        for (String segment : segments) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(segment);
        }
        return value;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash go by the segments, so paths can serve as set and map keys, such as
        // field masks.
        return other instanceof FieldPath && segments.equals(((FieldPath) other).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join(".", segments);
    }
}
