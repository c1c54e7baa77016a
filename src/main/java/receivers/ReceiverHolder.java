package receivers;

/** Holds the receiver that values are handed to. */
public final class ReceiverHolder {
    /**
     * volatile, so a receiver set on one thread is seen on other threads.
     */
    public volatile Object receiver;
}
