package p3;

/**
 * The result of a provider lookup; the third field is the app id.
 */
public final class ProviderResult {
    public final Object first;
    public final Object second;
    public final String appId;

    /**
     * All three fields are set once here and never replaced.
     */
    public ProviderResult(Object first, Object second, String appId) {
        this.first = first;
        this.second = second;
        this.appId = appId;
    }
}
