package Q3;

import firestoreapi.FieldPath;

import java.util.List;
import java.util.Map;

/** The number of documents. */
public final class CountAggregateField extends AggregateField {
    public CountAggregateField(FieldPath fieldPath, String operator) {
        super(fieldPath, operator);
    }

    @Override
    public Object compute(List<Map<String, Object>> documents) {
        // Counts every document, whatever its data; a long, so 0L when there are none.
        return (long) documents.size();
    }
}
