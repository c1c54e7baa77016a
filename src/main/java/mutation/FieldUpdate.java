package mutation;

import firestoreapi.FieldPath;

/** A change to one field that is worked out from the field's value when the write applies (a transform). */
public final class FieldUpdate {
    public final FieldPath path;
    public final Operation operation;

    public FieldUpdate(FieldPath path, Operation operation) {
        this.path = path;
        this.operation = operation;
    }

    public interface Operation {
        /** The value the field must hold for the transform to give the same result again (null: none needed). */
        Object computeBase(Object previous);

        /** The field's new value. */
        Object apply(Object previous);
    }

    /** Adds a number to the field (a field that holds no number counts as 0). */
    public static final class Increment implements Operation {
        public final Number operand;

        public Increment(Number operand) {
            this.operand = operand;
        }

        @Override
        public Object computeBase(Object previous) {
            // A non-number counts as 0, so incrementing a missing or text field by 3 gives 3.
            return previous instanceof Number ? previous : 0L;
        }

        @Override
        public Object apply(Object previous) {
            Number base = (Number) computeBase(previous);
            // Any floating side makes the sum a double, so 2 + 1.5 gives 3.5, while 2 + 3 stays a
            // long 5.
            if (base instanceof Double || base instanceof Float || operand instanceof Double || operand instanceof Float) {
                return base.doubleValue() + operand.doubleValue();
            }
            // Long addition wraps around on overflow.
            return base.longValue() + operand.longValue();
        }
    }
}
