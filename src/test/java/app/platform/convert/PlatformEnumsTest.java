package app.platform.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlatformEnumsTest {
    @Test
    public void parsesFlutterEnumNames() {
        // Values are parsed from "Type.value" strings as Flutter sends them.
        assertEquals(2, PlatformEnums.parseBrightness("Brightness.dark"));
        // A null haptic type is accepted and answers 1.
        assertEquals(1, PlatformEnums.parseHapticFeedbackType(null));
        assertEquals(5, PlatformEnums.parseHapticFeedbackType("HapticFeedbackType.selectionClick"));
        assertEquals(1, PlatformEnums.parseSystemSoundType("SystemSoundType.click"));
    }

    @Test
    public void unknownNameThrowsNoSuchField() {
        // An unknown value throws the checked NoSuchFieldException, with a message naming the enum
        // and the value.
        Exception e = assertThrows(NoSuchFieldException.class, () -> PlatformEnums.parseSystemSoundType("x"));
        assertEquals("No such SoundType: x", e.getMessage());
    }

    @Test
    public void unitsSignsAndFipsAnswers() {
        assertEquals(1099511627776L, PlatformEnums.unitBytes(1));
        assertEquals(-1, PlatformEnums.toSign(2));
        // Not a FIPS-only build: every algorithm is allowed.
        assertTrue(PlatformEnums.isBoringCryptoCompatible(0));
        assertTrue(PlatformEnums.isNonFipsCompatible(0));
    }
}
