// Replacement for an obfuscated string helper: joins three strings.
package W3;

public final class k_2 {
    public static String g(String first, String second, String third) {
        return first + second + third;
    }
}
