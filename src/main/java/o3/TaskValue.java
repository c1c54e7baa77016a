package o3;

/** The result of a database task: the value it carries. */
public final class TaskValue {
    /**
     * Set once at construction; it may hold null.
     */
    public final Object value;

    public TaskValue(Object value) {
        this.value = value;
    }
}
