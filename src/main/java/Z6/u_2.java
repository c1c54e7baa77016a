package Z6;

import java.util.List;

/** A query's parameters from Dart: its filters [field, operator, value] and its limit (null for none). */
public final class u_2 {
    public final List<List<Object>> where;
    public final Long limit;

    public u_2(List<List<Object>> where, Long limit) {
        this.where = where;
        this.limit = limit;
    }
}
