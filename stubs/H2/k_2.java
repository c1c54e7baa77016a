// Replacement for an obfuscated event record: its type (a) and timestamp (b).
package H2;

public class k_2 {
    public final int a;
    public final long b;

    public k_2(int type, long timestamp) {
        this.a = type;
        this.b = timestamp;
    }
}
