package text;

/**
 * String joining.
 */
public final class Strings {
    public static String concat(String a, String b, String c, String d) {
        // A null part becomes "null" in the result, and no separator is added.
        return a + b + c + d;
    }
}
