// Replacement for a Flutter plugin's error (obfuscated name n7.b_2): a code (n) and a message.
package n7;

public class b_2 extends RuntimeException {
    public final String n;

    public b_2(String code, String message) {
        super(message);
        this.n = code;
    }
}
