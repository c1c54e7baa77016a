package firestorecore;

import java.util.Collections;
import java.util.List;

/** A query of the client: its target's parts and whether its limit keeps the first or the last documents (1, 2). */
public final class CoreQuery {
    /** Documents are ordered by key when no order is given. */
    public static final List<Object> defaultKeyOrdering = Collections.singletonList("__name__");

    public final String path;
    public final String collectionGroup;
    public final List<Object> orderBys;
    public final List<Object> filters;
    public final long limit;
    /**
     * 1 means limit keeps the first documents and 2 the last. QueryTarget has no such field.
     */
    public final int limitType;
    public final Object startAt;
    public final Object endAt;

    /**
     * The lists are kept as given, not copied, so a caller who changes them later changes this
     * query.
     */
    public CoreQuery(String path, String collectionGroup, List<Object> orderBys, List<Object> filters, long limit,
                     int limitType, Object startAt, Object endAt) {
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.orderBys = orderBys;
        this.filters = filters;
        this.limit = limit;
        this.limitType = limitType;
        this.startAt = startAt;
        this.endAt = endAt;
    }
}
