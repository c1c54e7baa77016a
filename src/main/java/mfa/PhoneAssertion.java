package mfa;

import com.google.firebase.auth.PhoneAuthCredential;

/**
 * A second factor proved by a phone credential (the code sent by SMS).
 */
public final class PhoneAssertion implements AssertionBase {
    /**
     * The credential is held as given; this class does not check it.
     */
    public final PhoneAuthCredential credential;

    public PhoneAssertion(PhoneAuthCredential credential) {
        this.credential = credential;
    }
}
