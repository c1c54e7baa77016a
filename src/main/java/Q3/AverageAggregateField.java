package Q3;

import firestoreapi.FieldPath;

import java.util.List;
import java.util.Map;

/** The average of a numeric field; null when no document has a number there. */
public final class AverageAggregateField extends AggregateField {
    public AverageAggregateField(FieldPath fieldPath, String operator) {
        super(fieldPath, operator);
    }

    @Override
    public Object compute(List<Map<String, Object>> documents) {
        double sum = 0;
        int count = 0;
        for (Map<String, Object> data : documents) {
            Object value = fieldPath.valueIn(data);
            // A document whose field is missing or not a number adds neither to the sum nor to the
            // divisor.
            if (value instanceof Number) {
                sum += ((Number) value).doubleValue();
                count++;
            }
        }
        // e.g. values 2, 3 and a string: 5 / 2 = 2.5; no numbers at all gives null, not 0.
        return count == 0 ? null : (Object) (sum / count);
    }
}
