package data;

/**
 * A session of a signed-in user (a type in AppUtils' abstract members).
 */
public interface SessionHandle {
}
