package tracing;

/**
 * Trace sections around stream work. Tracing is off: start() and the sections of impl record
 * nothing.
 */
public final class Tracer {
    public static final TraceImpl impl = new TraceImpl();

    /**
     * Empty, so it adds no cost around the stream work.
     */
    public static void start() {
    }
}
