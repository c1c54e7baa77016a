package u3;

/**
 * Marks an object that takes part in a component's lifecycle.
 */
public interface Lifecycle {
}
