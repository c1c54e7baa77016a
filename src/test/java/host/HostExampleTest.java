package host;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostExampleTest {
    /**
     * Runs the host on the given text instead of a file and returns everything it printed.
     */
    static String run(String calls) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HostExample.run(new StringReader(calls), new PrintStream(out, true));
        return out.toString();
    }

    @Test
    public void engineSendsLocalesAndAnswersStringLookupsAndUnknownCalls() throws Exception {
        // A known lookup, an unknown method and an unknown channel; both unknown ones get a null
        // reply and so read "not implemented".
        String out = run("flutter/localization Localization.getStringResource {\"key\":\"anythink_debug_ad_not_ready\"}\n"
                + "flutter/localization Localization.nope\n"
                + "no/such/channel x {}\n");
        // The test's default locale, en-US, sent with its two other parts empty.
        assertTrue(out, out.contains("to Dart flutter/localization setLocale [\"en\",\"US\",\"\",\"\"]"));
        assertTrue(out, out.contains("getStringResource -> success The ad is not ready yet."));
        assertTrue(out, out.contains("Localization.nope -> not implemented"));
        assertTrue(out, out.contains("no/such/channel x -> not implemented"));
    }
}
