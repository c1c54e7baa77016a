package totp;

/**
 * A TOTP secret made for a second factor: its key, interval, code length, enrollment deadline and hash.
 */
public final class TotpSecretData {
    public final String secretKey;
    public final int intervalSeconds;
    public final int codeLength;
    /**
     * deadline is boxed and may be null. All fields are stored as given, without checks.
     */
    public final Long deadline;
    public final String hashAlgorithm;

    public TotpSecretData(String secretKey, int intervalSeconds, int codeLength, Long deadline, String hashAlgorithm) {
        this.secretKey = secretKey;
        this.intervalSeconds = intervalSeconds;
        this.codeLength = codeLength;
        this.deadline = deadline;
        this.hashAlgorithm = hashAlgorithm;
    }
}
