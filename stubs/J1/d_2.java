// Replacement for an obfuscated string helper: a string followed by a value (both may be null).
package J1;

public final class d_2 {
    public static String m(String text, Object value) {
        return text + value;
    }
}
