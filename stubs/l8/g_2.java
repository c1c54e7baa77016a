// Replacement for the serialization library's SerializationException (obfuscated name).
package l8;

public class g_2 extends IllegalArgumentException {
    public g_2(String message) {
        super(message);
    }
}
