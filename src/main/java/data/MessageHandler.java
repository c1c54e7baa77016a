package data;

/**
 * What handles the messages of a signed-in session (a type in AppUtils' abstract members).
 */
public interface MessageHandler {
}
