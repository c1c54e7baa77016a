package compress;

/**
 * Whether the image compressor prints its steps.
 */
public final class LogSettings {
    /**
     * Volatile so a change made on one thread is seen by the compressor on others.
     */
    public static volatile boolean showLog;
}
