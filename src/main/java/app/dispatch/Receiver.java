package app.dispatch;

/** Takes a pair of values handed on together (a Delivery). */
public interface Receiver {
    /**
     * There is no return value, so a receiver cannot refuse or acknowledge the pair.
     */
    void receive(Object first, Object second);
}
