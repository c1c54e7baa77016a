package delivery;

import java.util.Objects;

import priority.Urgency;

/** Where events go (the backend's name) and how urgently. */
public final class DeliveryContext {
    public final String backendName;
    public final Urgency priority;

    public DeliveryContext(String backendName, Urgency priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    /**
     * Returns a new context and leaves this one unchanged, since both fields are final.
     */
    public DeliveryContext withPriority(Urgency priority) {
        return new DeliveryContext(backendName, priority);
    }

    @Override
    public boolean equals(Object other) {
        // Enum priorities compare by identity. backendName is taken to be non-null here.
        return other instanceof DeliveryContext && backendName.equals(((DeliveryContext) other).backendName)
                && priority == ((DeliveryContext) other).priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, priority);
    }

    @Override
    public String toString() {
        return backendName + " (" + priority + ")";
    }
}
