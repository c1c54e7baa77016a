package app.component;

/**
 * A component container: what a component factory builds its instance from.
 */
public interface ComponentSource {
}
