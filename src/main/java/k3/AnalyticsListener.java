package k3;

/**
 * An analytics connection that event loggers hand events to.
 */
public interface AnalyticsListener {
}
