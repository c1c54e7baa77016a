package app.format;

/** Builds "ClassName{value, value}" from the values linked after its head. */
public final class ToStringBuilder {
    final String className;
    /**
     * An empty head. Its value is never printed, and printing starts at head.next.
     */
    final ValueHolder head = new ValueHolder(0);
    /**
     * Starts at head, so the first value linked goes to head.next.
     */
    public Object tail = head;

    public ToStringBuilder(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(className).append('{');
        String separator = "";
        for (ValueHolder holder = head.next; holder != null; holder = holder.next) {
            // A null value prints as "null".
            text.append(separator).append(holder.value);
            separator = ", ";
        }
        return text.append('}').toString();
    }
}
