package Q3;

import java.util.ArrayList;

/** The aggregates of an aggregate query, in the order asked. */
public final class AggregateFields extends ArrayList<AggregateField> {
}
