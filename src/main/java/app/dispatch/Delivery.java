package app.dispatch;

/** Two values handed on together to a Receiver. */
public final class Delivery {
    public final Object first;
    public final Object second;

    /**
     * There are no null checks: either value may be null and is passed on as given.
     */
    public Delivery(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
