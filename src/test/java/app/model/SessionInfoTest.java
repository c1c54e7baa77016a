package app.model;

import static org.junit.Assert.assertEquals;

import app.billing.BillingResult;
import org.junit.Test;

public class SessionInfoTest {
    @Test
    public void nameBecomesTheResultMessage() {
        SessionInfo info = new SessionInfo();
        info.code = 7;
        info.name = "Item already owned";
        // The code carries over, and name becomes the result message.
        BillingResult result = info.toBillingResult();
        assertEquals(7, result.code);
        assertEquals("Item already owned", result.message);
    }
}
