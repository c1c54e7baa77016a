package util;

/** State checks of the database client's public calls. */
public final class Utils {
    private Utils() {
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
