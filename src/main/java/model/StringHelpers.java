package model;

/** Builds text from parts. */
public final class StringHelpers {
    private StringHelpers() {
    }

    /** The builder's text with the number and the text after it. */
    public static String appendAndBuild(StringBuilder builder, int number, String tail) {
        // Also changes the given builder: "id=" with 5 and ";" gives "id=5;".
        return builder.append(number).append(tail).toString();
    }
}
