package Q3;

import firestoreapi.FieldPath;

import java.util.List;
import java.util.Map;

/** The sum of a numeric field: a whole number when every value is one, else a double; 0 with none. */
public final class SumAggregateField extends AggregateField {
    public SumAggregateField(FieldPath fieldPath, String operator) {
        super(fieldPath, operator);
    }

    @Override
    public Object compute(List<Map<String, Object>> documents) {
        double sum = 0;
        boolean integers = true;
        for (Map<String, Object> data : documents) {
            Object value = fieldPath.valueIn(data);
            if (value instanceof Number) {
                sum += ((Number) value).doubleValue();
                // A single Double, Float or other non-integer Number turns the result into a
                // double.
                integers &= value instanceof Integer || value instanceof Long;
            }
        }
        // e.g. 2 and 3 give 5L; 2 and 0.5 give 2.5; no numbers at all give 0L.
        return integers ? (Object) (long) sum : (Object) sum;
    }
}
