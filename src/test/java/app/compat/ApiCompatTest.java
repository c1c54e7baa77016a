package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCompatTest {
    @Test
    public void readsTypedExtrasOnlyOfTheirClass() {
        ComponentName chosen = new ComponentName("a.b", "a.b.Chosen");
        // The same ComponentName goes under both keys, so the null read back below comes from the
        // value's class, not a missing key.
        Intent intent = new Intent().putExtra("android.intent.extra.CHOSEN_COMPONENT", chosen)
                .putExtra("notification", chosen);
        assertEquals(chosen, ApiCompat.getChosenComponent(intent));
        assertNull(ApiCompat.getNotificationExtra(intent));
    }
}
