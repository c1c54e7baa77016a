package app.cache;

/**
 * A cache setting of the SDK's helpers, chosen by kind (9 for SdkUtils).
 */
public final class CacheConfig {
    public final int kind;

    /**
     * Set once at construction; the config holds nothing else.
     */
    public CacheConfig(int kind) {
        this.kind = kind;
    }
}
