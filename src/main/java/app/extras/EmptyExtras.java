package app.extras;

/**
 * Extras with no entries.
 */
public final class EmptyExtras extends ExtrasBase {
    /**
     * One shared instance. Any entry put in its map is seen by every user.
     */
    public static final EmptyExtras INSTANCE = new EmptyExtras();

    private EmptyExtras() {
    }
}
