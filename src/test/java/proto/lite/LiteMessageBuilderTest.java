package proto.lite;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.Timestamp;
import org.junit.Test;

public class LiteMessageBuilderTest {
    @Test
    public void buildsMessageFromMergedBytes() throws Exception {
        // The default instance only fixes the message type. The field values come from the merged
        // bytes: seconds 5, nanos 7.
        LiteMessageBuilder builder = new LiteMessageBuilder(Timestamp.getDefaultInstance());
        builder.mergeFrom(Timestamp.newBuilder().setSeconds(5).setNanos(7).build().toByteArray());
        Timestamp built = (Timestamp) builder.build();
        assertEquals(5, built.getSeconds());
        assertEquals(7, built.getNanos());
    }
}
