package util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Bundle;
import app.event.EngineFixture;
import app.event.SdkStateHolder;
import app.event.json.LocalPreferences;
import authexceptions.*;
import collector.CollectorServer;
import com.google.crypto.tink.shaded.protobuf.*;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.MultiFactorInfo;
import com.google.firebase.auth.internal.zzal;
import com.google.protobuf.InvalidProtocolBufferException;
import db.DebugEvent;
import firebasecommon.RequestLimitException;
import java.util.*;
import barcode.BarcodeEncoder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pigeon.bridge.AuthErrorResult;
import pigeon.bridge.PendingAuthStore;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Test
    public void attributionStartsAndQuitEventsAreStoredOrTracked() throws Exception {
        CollectorServer collector = CollectorServer.start(0, null);
        try {
            EngineFixture.start(collector.url(), false);
            // Limits the attribution polling that the session timer starts to a single try.
            SdkStateHolder.sdk.getServerConfig().attributionRetryLimit = 1;
            CommonUtils.startSessionTimer();
            assertTrue(EngineFixture.await(() -> collector.uploads().stream().anyMatch(u -> u.path.endsWith("/receiver/api/sdk/attr/v3"))));
        } finally {
            collector.stop();
        }
        // The _appEnd flag is consumed by the next quit event, which clears it.
        LocalPreferences.putBoolean("_appEnd", true);
        // The quit event is stored with its own id and _ts, under the name _appEnd.
        CommonUtils.logAppQuitEvent("{\"trackEventData\":{\"_event_id\":\"q1\",\"_ts\":5,\"properties\":{\"_is_first_time\":true}}}");
        DebugEvent stored = EngineFixture.stored().get(0);
        assertEquals(Arrays.asList("q1", "_appEnd", 5L), Arrays.asList(stored.eventId, stored.trackEventName, stored.ts));
        assertFalse(LocalPreferences.preferences.getBoolean("_appEnd", true));
        // With the event tracker on, the quit event is tracked, and trackTime 7 becomes its ts.
        SdkStateHolder.sdk.options.useEventTracker = true;
        CommonUtils.logAppQuitEvent("{\"trackEventData\":{\"properties\":{\"vip\":1}},\"trackTime\":7}");
        EngineFixture.storeTracked();
        assertTrue(EngineFixture.stored().stream().anyMatch(e -> e.ts == 7 && e.eventData.contains("\"vip\":1")));
        LocalPreferences.putString("se_user_property", "{\"level\":3}");
        JSONObject session = new JSONObject("{\"level\":1}");
        // A stored user property overrides the session value, so level 1 becomes 3.
        CommonUtils.copyUserProperties(session);
        assertEquals(3, session.get("level"));
    }

    @Test
    public void authFailuresBecomePigeonErrors() {
        zzal resolver = new zzal();
        resolver.v = "app";
        resolver.hints.add(new MultiFactorInfo("u1", "phone", "phone", 9, "+1"));
        Map<?, ?> details = (Map<?, ?>) CommonUtils.toAuthError(new MultiFactorRequiredException("mfa", "needs mfa", resolver)).details;
        // Hint fields come out in a fixed order, with the number 9 as a double.
        assertEquals(List.of(Arrays.asList("phone", 9.0, "phone", "u1", "+1")), details.get("multiFactorHints"));
        // The resolver is kept in PendingAuthStore under the id returned in the details.
        assertSame(resolver, PendingAuthStore.resolvers.get(details.get("multiFactorResolverId")));
        // The rate-limit cause is found even when it is wrapped in another exception.
        assertEquals("too-many-requests", CommonUtils.toAuthError(new Exception(new RequestLimitException("slow"))).code);
        AuthErrorResult collision = CommonUtils.toAuthError(new UserCollisionException("in-use", "taken", "a@b", new AuthCredential("g", "g.m")));
        assertEquals("in-use", collision.code);
        assertEquals(Map.of("email", "a@b", "authCredential", Map.of("providerId", "g", "signInMethod", "g.m")), collision.details);
    }

    @Test
    public void protobufFieldsAreDecodedIntoTheRegisters() throws Exception {
        d_2 r = new d_2();
        // Nine 0xFF bytes give 63 set bits and the final 1 sets bit 63, so the value is -1; 10 is
        // the offset after the varint.
        assertEquals(10, CommonUtils.readVarint64(new byte[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, 1}, 0, r));
        assertEquals(-1L, r.b);
        // The length is 1 and 0xFF is not valid UTF-8, so the read throws.
        assertThrows(InvalidProtocolBufferException.class, () -> CommonUtils.readStringRequireUtf8(new byte[] {1, (byte) 0xFF}, 0, r));
        y_2 ints = new y_2();
        // field 1 (tag 8): 7 and 300, then the tag of field 2 ends the run
        assertEquals(4, CommonUtils.readRepeatedVarint32(8, new byte[] {7, 8, (byte) 0xAC, 2, 16, 1}, 0, 6, ints, r));
        // 300 is encoded as 0xAC 0x02, that is 0x2C + 2*128; the returned 4 is the offset of tag
        // 16.
        assertEquals(List.of(7, 300), ints);
        g0_2 unknown = g0_2.c();
        // group 5 (tag 43) holding field 1 = 150, closed by tag 44
        assertEquals(4, CommonUtils.parseUnknownField(43, new byte[] {8, (byte) 0x96, 1, 44}, 0, 4, unknown, r));
        // 150 is encoded as 0x96 0x01, that is 0x16 + 128; the group's values are stored as a
        // nested g0_2.
        assertEquals(List.of(150L), ((g0_2) unknown.values.get(0)).values);
        // The bytes end before the end-group tag 44, so the parse throws.
        assertThrows(InvalidProtocolBufferException.class, () -> CommonUtils.parseUnknownField(43, new byte[] {8, 1}, 0, 2, g0_2.c(), r));
        d0_2 schema = new d0_2() {
            public Object newInstance() { return new y_2(); }
            public void makeImmutable(Object message) { }
            // The test schema stores the first byte of each message, which is enough to tell the
            // messages apart.
            public void b(Object message, byte[] data, int offset, int limit, d_2 registers) { ((y_2) message).addInt(data[offset]); }
        };
        y_2 messages = new y_2();
        // two messages of field 3 (tag 26), then field 4
        assertEquals(5, CommonUtils.readMessageList(schema, 26, new byte[] {1, 9, 26, 1, 10, 32}, 0, 6, messages, r));
        // Each message reads one length byte and one value; the returned 5 is the offset of tag
        // 32.
        assertEquals(List.of(List.of(9), List.of(10)), messages);
    }

    @Test
    public void barcodesBitmapsJsonValuesAndOptions() {
        EnumMap<barcode.EncodeHint, Object> hints = new EnumMap<>(barcode.EncodeHint.class);
        hints.put(barcode.EncodeHint.MARGIN, 0);
        barcode.BitMatrix matrix = new BarcodeEncoder(0).encodeBarcode("590123412345", 8, hints);
        assertTrue(matrix.width == 200 && matrix.get(5, 0) && !matrix.get(4, 0));
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // 2 matches the height ratio 200/100, not the width ratio 4.
        assertEquals(2f, CommonUtils.computeScale(bitmap, 100, 100), 0f);
        // Rotating by 90 degrees swaps the sides, so the height becomes 400.
        assertEquals(400, CommonUtils.rotateBitmap(bitmap, 90).getHeight());
        assertTrue(CommonUtils.compressBitmap(bitmap, 100, 100, 80, 90, 1).length > 0);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("list", Arrays.asList(1, null));
        map.put("ints", new int[] {2});
        map.put("text", new StringBuilder("sb"));
        // Insertion order is kept; int arrays and CharSequences become JSON arrays and strings.
        assertEquals("{\"list\":[1,null],\"ints\":[2],\"text\":\"sb\"}", CommonUtils.toJsonValue(map).toString());
        // A map with keys that are not strings gives null.
        assertNull(CommonUtils.toJsonValue(Map.of(1, 2)));
        Bundle paged = new Bundle();
        paged.putInt("android.media.browse.extra.PAGE", 1);
        // A null and an empty Bundle count as the same options; a page extra makes them differ.
        assertTrue(CommonUtils.areSameOptions(null, new Bundle()) && !CommonUtils.areSameOptions(paged, new Bundle()));
        assertThrows(IllegalStateException.class, () -> CommonUtils.asJsonEncoder(new encoding.Encoder() { }));
        assertEquals("String{}", CommonUtils.typeNameOf("x").toString());
    }
}
