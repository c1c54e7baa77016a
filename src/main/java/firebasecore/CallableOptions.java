package firebasecore;

/** Options of a callable function: whether its app-check tokens are limited-use. */
public final class CallableOptions {
    public final boolean limitedUseAppCheckTokens;

    /**
     * The flag is final and cannot change after construction.
     */
    public CallableOptions(boolean limitedUseAppCheckTokens) {
        this.limitedUseAppCheckTokens = limitedUseAppCheckTokens;
    }
}
