package chain;

import java.util.function.Consumer;

/** One link of a chain of consumers: accept hands the value to its action; next is the link after it. */
public final class Forwarder {
    public final Forwarder next;
    private final Consumer<Object> action;

    public Forwarder(Forwarder next, Consumer<Object> action) {
        this.next = next;
        this.action = action;
    }

    public void accept(Object value) {
        // Only runs this link's action; passing the value on to next is left to the caller.
        action.accept(value);
    }
}
