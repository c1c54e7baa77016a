/*
 * Holds the single shared DebugReporter, created when this class initializes.
 */
package torlelia.net;

public abstract class DebugReporterHolder {
    public static final DebugReporter instance = new DebugReporter();
}
