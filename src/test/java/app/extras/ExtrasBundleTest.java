package app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExtrasBundleTest {
    @Test
    public void copiesEntriesAndKeepsTheSourceApart() {
        ExtrasBundle source = new ExtrasBundle(0);
        assertTrue(source.map.isEmpty());
        source.map.put("key", 1);
        // The copy has its own map: writes to it leave the source at one entry.
        ExtrasBundle copy = new ExtrasBundle(source);
        copy.map.put("other", 2);
        assertEquals(1, copy.map.get("key"));
        assertEquals(1, source.map.size());
    }
}
