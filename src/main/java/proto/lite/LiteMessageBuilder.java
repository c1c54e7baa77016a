/*
 * Protobuf lite builder that hands the given message instance to the library's base builder.
 */
package proto.lite;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LiteMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public LiteMessageBuilder(GeneratedMessageLite instance) {
        super(instance);
    }
}
