package proto.lite;

import com.google.protobuf.F1_2;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder bound to the given message instance; all behaviour comes from the lite builder base.
 */
public final class LiteMessageBuilder extends GeneratedMessageLite.a_2 implements F1_2 {
    public LiteMessageBuilder(GeneratedMessageLite instance) {
        super(instance);
    }
}
