// Replacement for the serialization library's SerialDescriptor (obfuscated name): nullability (b) and the
// descriptor of an element (g).
package n8;

public interface g_2 {
    boolean b();

    g_2 g(int index);
}
