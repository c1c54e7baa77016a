package examples;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawHooksExampleTest {
    @Test
    public void hooksRunOnceOnTheFirstFramePostActionFirst() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DrawHooksExample.run(new PrintStream(out, true));
        // Every hook line falls under frame 1 and none under frame 2, so each hook ran once. The
        // pre-draw runner's postAction line comes before its action line.
        assertEquals(String.join(System.lineSeparator(), "frame 1", "first pre-draw: postAction",
                "first pre-draw: action", "first draw: action", "frame 2", ""), out.toString());
    }
}
