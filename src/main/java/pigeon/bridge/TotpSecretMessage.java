package pigeon.bridge;

/**
 * A TOTP secret as Dart gets it.
 */
public final class TotpSecretMessage {
    public long intervalSeconds;
    public long codeLength;
    /**
     * Boxed, so unlike the other numbers it may be null.
     */
    public Long deadline;
    public String hashAlgorithm;
    public String secretKey;
}
