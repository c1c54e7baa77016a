package app.store;

/**
 * The default migrations policy of a named store: it has no migrations.
 */
public final class DefaultPolicy {
    /**
     * The private constructor allows no other instance, so this one is shared.
     */
    public static final DefaultPolicy INSTANCE = new DefaultPolicy();

    private DefaultPolicy() {
    }
}
