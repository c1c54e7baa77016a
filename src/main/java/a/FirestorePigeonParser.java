package a;

import com.google.firebase.firestore.FirebaseFirestore;

import database.ServerTimestampBehavior;

import firestoreapi.DocumentSnapshot;
import firestoreapi.FieldPath;
import firestoreapi.Query;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import Z6.QueryParameters;

/**
 * Turns Pigeon values into the database's own (a query, field paths, a source, a timestamp behavior) and
 * back (a snapshot), and an error into text for a log.
 */
public final class FirestorePigeonParser {
    private FirestorePigeonParser() {
    }

    /** The query on the collection at path (every collection with that id, for a collection group). */
    public static Query parseQuery(FirebaseFirestore firestore, String path, boolean collectionGroup, QueryParameters parameters) {
        // The filters and the limit are passed on as sent.
        return new Query(firestore, path, collectionGroup, parameters.where, parameters.limit);
    }

    /** The error with its stack trace. */
    public static String stackTraceToString(Throwable error) {
        StringWriter text = new StringWriter();
        // printStackTrace also writes the causes and suppressed throwables.
        error.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    /** The behavior at its index (0 none, 1 estimate, 2 previous); null is none. */
    public static ServerTimestampBehavior toServerTimestampBehavior(Object behavior) {
        // Indexes the enum by ordinal, so Pigeon's order must match the enum's; an index outside
        // it throws.
        return behavior == null ? ServerTimestampBehavior.NONE : ServerTimestampBehavior.values()[((Number) behavior).intValue()];
    }

    /** A snapshot as Pigeon sends it: {path, data, metadata: {hasPendingWrites, isFromCache}}. */
    public static Map<String, Object> toPigeonSnapshot(DocumentSnapshot snapshot, ServerTimestampBehavior behavior) {
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("hasPendingWrites", snapshot.hasPendingWrites);
        metadata.put("isFromCache", snapshot.fromCache);
        Map<String, Object> pigeon = new HashMap<>();
        pigeon.put("path", snapshot.key.path);
        pigeon.put("data", snapshot.data);
        pigeon.put("metadata", metadata);
        return pigeon;
    }

    /** Each field path given as its segments. */
    public static List<FieldPath> toFieldPaths(List<List<String>> paths) {
        List<FieldPath> fieldPaths = new ArrayList<>();
        for (List<String> segments : paths) {
            fieldPaths.add(FieldPath.of(segments));
        }
        return fieldPaths;
    }

    /** The source of a read: Pigeon's 0 default, 1 server, 2 cache, as the client's 1, 2, 3. */
    public static int toSource(Object source) {
        // e.g. Pigeon 2 (cache) becomes 3, the only source that answers while the network is off;
        // null becomes 1, the default.
        return source == null ? 1 : ((Number) source).intValue() + 1;
    }
}
