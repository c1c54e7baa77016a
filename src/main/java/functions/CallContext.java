package functions;

/** The tokens a function call carries: the signed-in user's and the app-check one (null: none). */
public final class CallContext {
    public final String authToken;
    public final String appCheckToken;

    /**
     * Either token may be null. A call then sends no header for it.
     */
    public CallContext(String authToken, String appCheckToken) {
        this.authToken = authToken;
        this.appCheckToken = appCheckToken;
    }
}
