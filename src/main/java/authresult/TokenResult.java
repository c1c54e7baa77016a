package authresult;

import java.util.Map;

/** A user's ID token: the token, its times (seconds since the epoch), the sign-in provider and its claims. */
public final class TokenResult {
    public final String token;
    /**
     * These times are in seconds, not milliseconds: multiply by 1000 before comparing with
     * System.currentTimeMillis().
     */
    public final long expirationTimestamp;
    public final long authTimestamp;
    public final long issuedAtTimestamp;
    public final String signInProvider;
    public final Map<String, Object> claims;

    public TokenResult(String token, long expirationTimestamp, long authTimestamp, long issuedAtTimestamp,
                       String signInProvider, Map<String, Object> claims) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.authTimestamp = authTimestamp;
        this.issuedAtTimestamp = issuedAtTimestamp;
        this.signInProvider = signInProvider;
        // The claims map is stored as given, not copied.
        this.claims = claims;
    }
}
