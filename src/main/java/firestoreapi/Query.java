package firestoreapi;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A query on the documents of a collection (or, as a collection group, of every collection with
 * that id): filters [field, operator, value] with ==, !=, <, <=, >, >=, and an optional limit.
 */
public final class Query {
    public final FirebaseFirestore firestore;
    public final String path;
    public final boolean collectionGroup;
    public final List<List<Object>> filters;
    public final Long limit;

    public Query(FirebaseFirestore firestore, String path, boolean collectionGroup, List<List<Object>> filters, Long limit) {
        this.firestore = firestore;
        this.path = path;
        this.collectionGroup = collectionGroup;
        // A null filter list becomes empty, so every document in the collection matches.
        this.filters = filters == null ? new ArrayList<>() : filters;
        this.limit = limit;
    }

    /** The data of the matching documents the database holds. */
    public List<Map<String, Object>> documents() {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents.entrySet()) {
            // The parent is the key up to its last slash: "users/u1" gives "users", and a key
            // without a slash gives "".
            String parent = document.getKey().substring(0, Math.max(0, document.getKey().lastIndexOf('/')));
            // A collection group matches the id at any depth; for example, "posts" matches the
            // parent "users/u1/posts".
            boolean inCollection = collectionGroup ? parent.equals(path) || parent.endsWith("/" + path) : parent.equals(path);
            // The limit keeps the first matches in the map's iteration order. The loop still
            // visits every document.
            if (inCollection && matches(document.getValue()) && (limit == null || found.size() < limit)) {
                found.add(document.getValue());
            }
        }
        return found;
    }

    private boolean matches(Map<String, Object> data) {
        for (List<Object> filter : filters) {
            Object value = FieldPath.fromDotSeparatedPath((String) filter.get(0)).valueIn(data);
            Object wanted = filter.get(2);
            String operator = (String) filter.get(1);
            if (operator.equals("==") || operator.equals("!=")) {
                // == and != also apply to absent fields: a missing field counts as null, so a
                // field == null matches it.
                if (equal(value, wanted) != operator.equals("==")) {
                    return false;
                }
                continue;
            }
            // Range operators never match a missing field or a null value.
            if (value == null || wanted == null) {
                return false;
            }
            int order = compare(value, wanted);
            boolean kept;
            switch (operator) {
                case "<": kept = order < 0; break;
                case "<=": kept = order <= 0; break;
                case ">": kept = order > 0; break;
                case ">=": kept = order >= 0; break;
                // An unknown operator throws only when a document's field and the filter value are
                // both non-null.
                default: throw new IllegalArgumentException("Unsupported filter operator: " + operator);
            }
            if (!kept) {
                return false;
            }
        }
        return true;
    }

    private static boolean equal(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            // Numbers compare by their double value, so 1 and 1.0 are equal.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Other values must be mutually Comparable. Mixed types, such as a string against a
        // number, throw ClassCastException.
        return ((Comparable<Object>) a).compareTo(b);
    }
}
