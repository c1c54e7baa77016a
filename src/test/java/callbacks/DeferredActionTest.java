package callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import shortcuts.ShortcutHandler;

public class DeferredActionTest {
    @Test
    public void setsTheClientFlagAndAnswersTheShortcutCall() {
        firestorecore.FirestoreClient client = new firestorecore.FirestoreClient();
        // Kind 0 sets the client's flag to the given value.
        new DeferredAction(0, client, true).run();
        assertTrue(client.indexAutoCreation);

        List<Object> replies = new ArrayList<>();
        new DeferredAction(true, new ShortcutHandler(replies::add)).run();
        new DeferredAction(false, new ShortcutHandler(replies::add)).run();
        // Success replies with a list holding one null; failure replies with code, message and
        // null details.
        assertEquals(java.util.Collections.singletonList(null), replies.get(0));
        assertEquals(Arrays.asList("quick_action_setshortcutitems_failure", "Exception thrown when setting dynamic shortcuts", null),
                replies.get(1));
    }
}
