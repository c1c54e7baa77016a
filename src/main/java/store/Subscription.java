package store;

/** A subscription to results: its source, which holds the handler its results go to. */
public final class Subscription {
    public final Source source;

    public Subscription(Object handler) {
        this.source = new Source(handler);
    }

    public static final class Source {
        /**
         * Typed Object; the receiver must cast it to the handler type it expects.
         */
        public final Object handler;

        Source(Object handler) {
            this.handler = handler;
        }
    }
}
