package Q3;

import firestoreapi.FieldPath;

import java.util.List;
import java.util.Map;

/** An aggregate over the documents of a query: its operator and the field it reads (none for a count). */
public abstract class AggregateField {
    /**
     * Null for a count; key() then leaves the field out.
     */
    public final FieldPath fieldPath;
    public final String operator;

    protected AggregateField(FieldPath fieldPath, String operator) {
        this.fieldPath = fieldPath;
        this.operator = operator;
    }

    /** The aggregate's value over the documents' data. */
    public abstract Object compute(List<Map<String, Object>> documents);

    /** How a result names this aggregate: the operator, then the field, if any. */
    public String key() {
        // A count keys as its operator alone; any other aggregate keys as its operator, a space,
        // then the field path's string form.
        return fieldPath == null ? operator : operator + " " + fieldPath;
    }
}
