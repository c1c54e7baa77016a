package app.reflect;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.junit.Test;

public class TypeCaptureTest {
    @Test
    public void subclassCaptureEqualsGivenType() {
        // The anonymous subclass captures List<String> from its generic superclass; it equals, and
        // hashes like, one built from the same Type.
        TypeCapture<List<String>> captured = new TypeCapture<List<String>>() {};
        TypeCapture<?> given = new TypeCapture<>(TypeToken.getParameterized(List.class, String.class).getType());
        assertEquals(given, captured);
        assertEquals(given.hashCode(), captured.hashCode());
        assertEquals(List.class, captured.rawType);
        assertEquals("java.util.List<java.lang.String>", captured.toString());
    }

    @Test(expected = IllegalStateException.class)
    public void subclassWithoutTypeArgumentIsRejected() {
        // A raw subclass has no type argument to capture, so construction throws.
        new TypeCapture() {};
    }
}
