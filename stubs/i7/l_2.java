// Replacement for a Flutter plugin's error (obfuscated name i7.l_2): a code (n) and a message.
package i7;

public class l_2 extends RuntimeException {
    public final String n;

    public l_2(String code, String message) {
        super(message);
        this.n = code;
    }
}
