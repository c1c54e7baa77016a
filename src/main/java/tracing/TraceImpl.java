package tracing;

/**
 * The tracing in use: the one that records nothing.
 */
public final class TraceImpl {
}
