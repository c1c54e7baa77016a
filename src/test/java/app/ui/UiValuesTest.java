package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import java.util.NoSuchElementException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiValuesTest {
    @Test
    public void optionalValueIsEmptyOnlyWithoutArgument() {
        assertFalse(new OptionalValue().isPresent());
        // An empty value has nothing to return, so getValue throws instead of returning null.
        assertThrows(NoSuchElementException.class, () -> new OptionalValue().getValue());
        // A null argument is rejected, so a present value is never null.
        assertThrows(NullPointerException.class, () -> new OptionalValue(null));
        assertEquals("v", new OptionalValue("v").getValue());
    }

    @Test
    public void safeBundleDoesNotSeeLaterChangesOfTheCallersBundle() {
        Bundle given = new Bundle();
        given.putString("a", "1");
        SafeBundle safe = new SafeBundle(given);
        // The bundle is copied on construction, so this later put does not reach it.
        given.putString("b", "2");
        assertEquals("1", safe.bundle.getString("a"));
        assertNull(safe.bundle.getString("b"));
    }
}
