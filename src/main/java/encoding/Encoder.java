package encoding;

/**
 * A serializer's output format (the serialization library's Encoder).
 */
public interface Encoder {
}
