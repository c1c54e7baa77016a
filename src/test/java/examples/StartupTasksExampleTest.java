package examples;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTasksExampleTest {
    @Test
    public void referrerEmojiWorkAndStreamJobsEachTakeTheirBranches() throws Exception {
        // The autoflush PrintStream writes each line through at once, so toString sees the whole
        // transcript.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StartupTasksExample.run(new PrintStream(out, true));
        // The expected lines end with an empty element, so the text ends in a line separator, as
        // println output does.
        assertEquals(String.join(System.lineSeparator(), "referrer answer 1: stored null 0, client open false",
                "referrer answer 0: stored utm_source=example 1700000000, client open false",
                "emoji: status 1, told [initialized], observers left 0",
                "emoji load failed: status 2, told [initialized, failed]",
                "work notifications left 0",
                "stream delivered [m1, m2], waiting [m3]",
                "stream asked for 0: java.lang.IllegalArgumentException: numMessages must be > 0, closed true", ""),
                out.toString());
    }
}
