package firestorebundle;

import firestorecore.QueryTarget;

/** A query saved in a bundle under a name: its target and limit type (1 first, 2 last documents). */
public final class NamedQuery {
    public final String name;
    public final BundledQuery bundledQuery;

    public NamedQuery(String name, BundledQuery bundledQuery) {
        this.name = name;
        this.bundledQuery = bundledQuery;
    }

    public static final class BundledQuery {
        public final QueryTarget target;
        /**
         * 1 keeps the first documents of the limit and 2 the last. BundleReader uses 1 when none
         * is given.
         */
        public final int limitType;

        public BundledQuery(QueryTarget target, int limitType) {
            this.target = target;
            this.limitType = limitType;
        }
    }
}
