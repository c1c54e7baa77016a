package auth;

/**
 * The result of a sign-in (a type in AppUtils' abstract members).
 */
public interface SignInResult {
}
