package pigeon.bridge;

/**
 * A phone credential as Dart sends it: the verification id and the SMS code.
 */
public final class PhoneCredentialMessage {
    /**
     * Both are plain fields; either may be null until set.
     */
    public String verificationId;
    public String smsCode;
}
