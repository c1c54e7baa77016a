package mfa;

/**
 * A second factor proved by a TOTP code.
 */
public final class TotpAssertion implements AssertionBase {
    public final String secretKey;
    /**
     * Both strings are stored as given; nothing here checks them.
     */
    public final String oneTimePassword;

    public TotpAssertion(String secretKey, String oneTimePassword) {
        this.secretKey = secretKey;
        this.oneTimePassword = oneTimePassword;
    }
}
