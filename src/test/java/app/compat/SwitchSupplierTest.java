package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.defaults.DefaultValue;
import app.values.CountedValue;
import org.junit.Test;

public class SwitchSupplierTest {
    @Test
    public void selectorPicksTheValue() {
        // Selectors 0 and 2 are matched cases. Any other selector, such as 9, falls through to the
        // default.
        assertEquals(33554432, new SwitchSupplier(0).invoke());
        assertEquals(1, ((CountedValue) new SwitchSupplier(2).invoke()).count);
        SwitchSupplier other = new SwitchSupplier(9);
        assertTrue(other.invoke() instanceof DefaultValue);
        // Each call builds a new DefaultValue rather than handing out a shared one.
        assertNotSame(other.invoke(), other.invoke());
    }
}
