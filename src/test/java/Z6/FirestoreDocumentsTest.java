package Z6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.firebase.firestore.FirebaseFirestore;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database plugin's document, batch and index calls, sent as Dart sends them. */
@RunWith(RobolectricTestRunner.class)
public class FirestoreDocumentsTest {
    static final Map<String, String> APP = Map.of("appName", "[DEFAULT]", "databaseURL", "documents");
    private final BinaryMessenger messenger = new BinaryMessenger((message, reply) -> { });
    private FirebaseFirestore firestore;

    @Before
    public void attach() {
        // Starts each test with an empty instance cache before attaching.
        FirestorePlugin.firestoreInstances.clear();
        new FirestorePlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger));
        firestore = FirestorePlugin.getFirestore(FirestorePlugin.app(APP));
    }

    @Test
    public void setMergesByFlagThenByFieldsUpdateSplitsKeysAndGetAndDeleteFollow() throws Exception {
        call("documentReferenceSet", Map.of("path", "users/a", "data", Map.of("name", "Ann", "age", 3, "city", "Oslo"), "option", Map.of()));
        // merge false with mergeFields [age] takes only age, so name stays Ann while age becomes
        // 4.
        call("documentReferenceSet", Map.of("path", "users/a", "data", Map.of("age", 4, "name", "Bo"),
                "option", Map.of("merge", false, "mergeFields", List.of(List.of("age")))));
        // merge true applies the whole data even though mergeFields names an absent field, so pet
        // is added.
        call("documentReferenceSet", Map.of("path", "users/a", "data", Map.of("pet", "cat"),
                "option", Map.of("merge", true, "mergeFields", List.of(List.of("nothing")))));
        assertEquals(Map.of("name", "Ann", "age", 4, "city", "Oslo", "pet", "cat"), firestore.documents.get("users/a"));
        // A dotted key updates a nested field and creates address as a map.
        call("documentReferenceUpdate", Map.of("path", "users/a", "data", Map.of("address.zip", "0150")));
        assertEquals(Map.of("zip", "0150"), firestore.documents.get("users/a").get("address"));
        // A non-string key is refused; the error reply is [type, message, null].
        assertEquals(Arrays.asList("IllegalArgumentException", "Invalid key type in update data. Supported types are String and FieldPath.", null),
                call("documentReferenceUpdate", Map.of("path", "users/a", "data", Map.of(7, "x"))));
        // An empty update map fails with NoSuchElementException.
        assertEquals("NoSuchElementException", call("documentReferenceUpdate", Map.of("path", "users/a", "data", Map.of())).get(0));

        // Source 2 answers with isFromCache true and no pending writes.
        Map<?, ?> read = (Map<?, ?>) call("documentReferenceGet", Map.of("path", "users/a", "source", 2)).get(0);
        assertEquals("Ann", ((Map<?, ?>) read.get("data")).get("name"));
        assertEquals(Map.of("hasPendingWrites", false, "isFromCache", true), read.get("metadata"));
        // Delete replies [null], and a later get has no data.
        assertEquals(Arrays.asList((Object) null), call("documentReferenceDelete", Map.of("path", "users/a")));
        assertNull(((Map<?, ?>) call("documentReferenceGet", Map.of("path", "users/a")).get(0)).get("data"));
    }

    @Test
    public void batchCommitsAllOrNothingAndIndexesAreConfigured() throws Exception {
        firestore.documents.put("users/old", new HashMap<>(Map.of("n", 1)));
        // The update of a missing document fails the whole batch, so the set of users/new is not
        // applied either.
        List<?> failed = call("writeBatchCommit", List.of(
                Map.of("type", 3, "path", "users/new", "data", Map.of("n", 2), "option", Map.of()),
                Map.of("type", 2, "path", "users/missing", "data", Map.of("n", 3))));
        assertEquals("NOT_FOUND", failed.get(0));
        assertFalse(firestore.documents.containsKey("users/new"));
        // All three apply: a set with merge, an update of an existing document, and a delete.
        call("writeBatchCommit", List.of(
                Map.of("type", 3, "path", "users/new", "data", Map.of("n", 2), "option", Map.of("merge", true)),
                Map.of("type", 2, "path", "users/old", "data", Map.of("n", 5)),
                Map.of("type", 4, "path", "users/gone")));
        assertEquals(Map.of("n", 2), firestore.documents.get("users/new"));
        assertEquals(Map.of("n", 5), firestore.documents.get("users/old"));

        // The index JSON is stored as one string per index entry.
        call("setIndexConfiguration", "{\"indexes\":[{\"collectionGroup\":\"users\"}]}");
        assertEquals(List.of("{\"collectionGroup\":\"users\"}"), firestore.k.client.localStore.indexes);
    }

    @Test
    public void aCreatedTransactionReadsAStoredDocument() throws Exception {
        firestore.documents.put("teams/red", new HashMap<>(Map.of("points", 3)));
        // The first reply element is the new transaction's id, which transactionGet takes.
        String id = (String) call("transactionCreate", 5000, 5).get(0);
        assertEquals(Map.of("points", 3), ((Map<?, ?>) call("transactionGet", id, "teams/red").get(0)).get("data"));
    }

    @Test
    public void documentsOutliveTerminate() throws Exception {
        call("documentReferenceSet", Map.of("path", "teams/blue", "data", Map.of("points", 7), "option", Map.of()));
        // After terminate, the stored documents are still readable.
        call("terminate");
        assertEquals(Map.of("points", 7), ((Map<?, ?>) call("documentReferenceGet", Map.of("path", "teams/blue", "source", 1)).get(0)).get("data"));
    }

    List<?> call(String method, Object... arguments) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        List<Object> message = new ArrayList<>(Arrays.asList(arguments));
        // Every message starts with the app map, ahead of the call's own arguments.
        message.add(0, APP);
        messenger.deliverFromDart(FirestorePlugin.API + method, message, answer::set);
        // Polls up to 1000 times at 5 ms, about 5 s, and then returns null if no reply came.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            Thread.sleep(5);
        }
        return (List<?>) answer.get();
    }
}
