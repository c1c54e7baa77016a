package examples;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CookieChannelsExampleTest {
    @Test
    public void eachChannelReachesTheHostApiUntilUnbound() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CookieChannelsExample.run(new PrintStream(out, true));
        // Each host line comes before the Dart line of the same call, because the host method
        // prints before the reply is sent. The trailing empty string makes the joined text end
        // with a separator, matching the last println. Reading back a=1 shows that setCookie
        // reached the real manager.
        assertEquals(String.join(System.lineSeparator(),
                "host: CookieManager made for Dart instance 7",
                "Dart instance -> success null",
                "Dart setCookie -> success null",
                "cookie of https://example.com: a=1",
                "host: third-party cookies accepted in the web view: true",
                "Dart setAcceptThirdPartyCookies -> success null",
                "Dart removeAllCookies -> success true",
                "Dart setCookie -> error ClassCastException",
                "Dart setCookie -> no handler", ""), out.toString());
    }
}
