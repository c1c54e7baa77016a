package model;

import firestoreapi.FieldPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A document's fields as nested maps; values are read and set by field path. */
public final class FieldValues {
    public final Map<String, Object> mapValue;

    public FieldValues() {
        this(new HashMap<>());
    }

    public FieldValues(Map<String, Object> data) {
        // Nested maps are copied deeply, so later changes to data do not reach this object; lists
        // and other values are shared.
        mapValue = copy(data);
    }

    public Object get(FieldPath path) {
        return path.valueIn(mapValue);
    }

    /** Whether the path names a field (which may hold null). */
    public boolean contains(FieldPath path) {
        Object value = mapValue;
        for (String segment : path.segments) {
            // A path that runs through a non-map value is not contained: "a.b" when a holds 5
            // gives false.
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(segment)) {
                return false;
            }
            value = ((Map<?, ?>) value).get(segment);
        }
        return true;
    }

    /** Removes the field at the path. */
    public void delete(FieldPath path) {
        // For "a.b.c" the parent is the value at "a.b"; a parent that is not a map leaves nothing
        // to remove.
        Object parent = path.segments.size() == 1 ? mapValue
                : FieldPath.of(path.segments.subList(0, path.segments.size() - 1)).valueIn(mapValue);
        if (parent instanceof Map) {
            ((Map<?, ?>) parent).remove(path.segments.get(path.segments.size() - 1));
        }
    }

    /** Sets the value at the path, making the maps on the way. */
    @SuppressWarnings("unchecked")
    public void set(FieldPath path, Object value) {
        Map<String, Object> parent = mapValue;
        List<String> segments = path.segments;
        for (String segment : segments.subList(0, segments.size() - 1)) {
            Object child = parent.get(segment);
            // A non-map value on the way is replaced by a new map: setting "a.b" when a holds 5
            // drops the 5.
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                parent.put(segment, child);
            }
            parent = (Map<String, Object>) child;
        }
        parent.put(segments.get(segments.size() - 1), value);
    }

    /** A copy of the fields as they are now. */
    public FieldValues build() {
        // A deep copy made through the constructor.
        return new FieldValues(mapValue);
    }

    /** The paths of the leaf fields of a map (a field holding a non-empty map is not a leaf). */
    public static Set<FieldPath> extractMask(Map<String, Object> mapValue) {
        Set<FieldPath> mask = new HashSet<>();
        addLeaves(mapValue, new ArrayList<>(), mask);
        return mask;
    }

    private static void addLeaves(Map<?, ?> map, List<String> prefix, Set<FieldPath> mask) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add((String) entry.getKey());
            // An empty map counts as a leaf, so it still appears in the mask: {a: {}} gives the
            // path "a".
            if (entry.getValue() instanceof Map && !((Map<?, ?>) entry.getValue()).isEmpty()) {
                addLeaves((Map<?, ?>) entry.getValue(), path, mask);
            } else {
                mask.add(FieldPath.fromDotSeparatedPath(String.join(".", path)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<String, Object> data) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            // Only Map values are copied deeply; all other values are put in as the same object.
            copy.put(entry.getKey(), value instanceof Map ? copy((Map<String, Object>) value) : value);
        }
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        // Equal when the nested maps are equal entry by entry.
        return other instanceof FieldValues && mapValue.equals(((FieldValues) other).mapValue);
    }

    @Override
    public int hashCode() {
        return mapValue.hashCode();
    }

    @Override
    public String toString() {
        return mapValue.toString();
    }
}
