package pigeon.bridge;

/** The app a Pigeon call of the sign-in plugin is about: its name and tenant. */
public final class AuthContext {
    public final String appName;
    public final String tenantId;

    /**
     * Both fields are kept as given and never replaced.
     */
    public AuthContext(String appName, String tenantId) {
        this.appName = appName;
        this.tenantId = tenantId;
    }
}
