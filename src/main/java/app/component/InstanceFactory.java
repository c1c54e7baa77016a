package app.component;

/**
 * Builds a component's instance from the container.
 */
public interface InstanceFactory {
    /**
     * Receives the container the instance is built from.
     */
    Object create(ComponentSource source);
}
