package jsonformat;

/**
 * A decoder that reads JSON: the only decoder the JSON-only serializers accept.
 */
public interface JsonDecoder extends o8.c_2 {
}
