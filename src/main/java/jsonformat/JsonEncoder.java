package jsonformat;

import encoding.Encoder;

/**
 * An encoder that writes JSON: the only encoder the JSON-only serializers accept.
 */
public interface JsonEncoder extends Encoder {
}
