package Q3;

import java.util.ArrayList;

/** The aggregates of an aggregate query, in the order asked. */
public final class X_2 extends ArrayList<d_2> {
}
