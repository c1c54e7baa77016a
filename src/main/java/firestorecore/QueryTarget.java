package firestorecore;

import java.util.List;

/** What a query asks the database for: a collection (or collection group), filters, order, bounds and a limit (-1: none). */
public final class QueryTarget {
    public final String path;
    public final String collectionGroup;
    public final List<Object> orderBys;
    public final List<Object> filters;
    public final long limit;
    public final Object startAt;
    public final Object endAt;

    public QueryTarget(String path, String collectionGroup, List<Object> orderBys, List<Object> filters, long limit,
                       Object startAt, Object endAt) {
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.orderBys = orderBys;
        this.filters = filters;
        this.limit = limit;
        this.startAt = startAt;
        this.endAt = endAt;
    }
}
