// Replacement for an obfuscated exception thrown by a failed requirement.
package D7;

public class h extends IllegalStateException {
    public h(String message) {
        super(message);
    }
}
