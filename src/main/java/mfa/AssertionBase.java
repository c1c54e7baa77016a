package mfa;

/**
 * Proof of a second factor, handed over to finish a multi-factor sign-in.
 */
public interface AssertionBase {
}
