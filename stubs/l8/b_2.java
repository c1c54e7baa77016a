// Replacement for the serialization library's DeserializationStrategy (obfuscated name).
package l8;

public interface b_2<T> {
    n8.g_2 getDescriptor();

    T deserialize(o8.c_2 decoder);
}
