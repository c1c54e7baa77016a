package Z6;

import java.util.List;

/** A query's parameters from Dart: its filters [field, operator, value] and its limit (null for none). */
public final class QueryParameters {
    public final List<List<Object>> where;
    /**
     * Null means no limit; a long whatever Number type was sent.
     */
    public final Long limit;

    public QueryParameters(List<List<Object>> where, Long limit) {
        this.where = where;
        this.limit = limit;
    }
}
