package V3;

import com.google.android.gms.tasks.Tasks;

import enums.EnumOrdinals;
import firestore.builders.ErrorReporter;
import firestoreapi.FieldPath;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pigeon.bridge.ResultCallback;

import Q3.AggregateQuery;
import Z6.Aggregation;

/**
 * Runs an aggregate query and answers with one response per aggregation asked (count, sum or
 * average): {type, field, value}; a failure is answered as an error.
 */
public final class AggregateQueryRunner implements Runnable {
    static final String[] OPERATORS = {"count", "sum", "average"};
    private final AggregateQuery query;
    private final int source;
    private final List<Aggregation> aggregations;
    private final ResultCallback callback;

    public AggregateQueryRunner(AggregateQuery query, int source, List<Aggregation> aggregations, ResultCallback callback) {
        this.query = query;
        this.source = source;
        this.aggregations = aggregations;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Tasks.await blocks this thread until the query finishes and throws on the main
            // thread, so run belongs on a worker; a failed task throws into the catch.
            Map<String, Object> values = Tasks.await(query.get(source));
            List<Object> responses = new ArrayList<>();
            for (Aggregation aggregation : aggregations) {
                int kind = EnumOrdinals.kindOf(aggregation.type);
                // A type whose kind is outside count, sum and average is skipped, so the reply can
                // hold fewer entries than were asked.
                if (kind < 0 || kind >= OPERATORS.length) {
                    continue;
                }
                Map<String, Object> response = new LinkedHashMap<>();
                response.put("type", aggregation.type);
                response.put("field", aggregation.field);
                // Must match AggregateField.key(): count alone, else the operator, a space and the
                // parsed field path.
                response.put("value", values.get(kind == 0 ? "count" : OPERATORS[kind] + " " + FieldPath.fromDotSeparatedPath(aggregation.field)));
                responses.add(response);
            }
            callback.success(responses);
        } catch (Exception exception) {
            // Any failure, an interrupted or failed await included, goes back as an error instead
            // of a success.
            ErrorReporter.reportError(callback, exception);
        }
    }
}
