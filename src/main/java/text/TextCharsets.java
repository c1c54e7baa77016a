package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset text is encoded in when none is named. */
public final class TextCharsets {
    /**
     * Fixed UTF-8, so text does not depend on the device's default charset.
     */
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    private TextCharsets() {
    }
}
