package features;

/**
 * The features a saved error report can name as the one that caught the error.
 */
public enum Feature {
    /**
     * This is the only constant, so a report that names a feature names this one.
     */
    CrashShield
}
