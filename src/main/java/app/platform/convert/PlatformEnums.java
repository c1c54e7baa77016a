/*
 * Maps integer ordinals to their string names and numeric values, and reports whether the
 * runtime's crypto provider fits FIPS-only builds. Each parse method walks the ordinals that
 * EnumOrdinals.constantsOf yields, names each one through a private switch, and returns the first
 * match. If nothing matches, it throws a checked NoSuchFieldException without declaring it. The
 * switches throw NullPointerException on an ordinal they do not list. The other helpers append to
 * a builder or list that the caller supplies.
 */
package app.platform.convert;

import enums.EnumOrdinals;

import security.FipsSupport;

import text.StringUtils;

import android.util.Pair;

import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class PlatformEnums {

    /**
     * The argument is ignored, and the result depends only on whether the build uses only FIPS.
     */
    public static final boolean isNonFipsCompatible(int value) {
        return !FipsSupport.useOnlyFips();
    }

    /**
     * Returns true when the build does not use only FIPS. It returns false only when it does but the
     * Conscrypt check fails or reports no FIPS build.
     */
    public static final boolean isBoringCryptoCompatible(int value) {
        // Only FIPS-only builds probe Conscrypt; every other build returns true without touching
        // reflection.
        if (FipsSupport.useOnlyFips()) {
            Boolean isFips;
            try {
                // Looked up by reflection, so the class compiles and runs without Conscrypt on the
                // classpath.
                Class<?> cClass = Class.forName("org.conscrypt.Conscrypt");
                Method checkIsFipsMethod = cClass.getMethod("isBoringSslFIPSBuild");
                // The target is static, so the receiver passed to invoke is null.
                Object fipsBuildResult = checkIsFipsMethod.invoke(null);
                isFips = (Boolean) fipsBuildResult;
            } catch (Exception e) {
                FipsSupport.logger.info("Conscrypt is not available or does not support checking for FIPS build.");
                isFips = Boolean.FALSE;
            }
            if (!isFips) {
                return false;
            }
        }
        return true;
    }

    public static int parseBrightness(String encoded) {
        // The first ordinal whose name equals the input wins, so the order constantsOf yields
        // decides ties.
        for (int e : EnumOrdinals.constantsOf(2)) {
            // Calls equals on the name, not on the input, so a null input matches nothing and ends
            // in the exception below.
            if (PlatformEnums.brightnessName(e).equals(encoded)) return e;
        }
        // sneakyThrow always throws, and the throw keyword only satisfies the compiler's return
        // analysis.
        throw sneakyThrow(new NoSuchFieldException(StringUtils.concat("No such Brightness: ", encoded)));
    }

    private static String brightnessName(int e) {
        switch (e) {
            case 1:
                return "Brightness.light";
            case 2:
                return "Brightness.dark";
            default:
                // Throwing null raises a NullPointerException, so an unlisted ordinal fails fast
                // and is never treated as a name.
                throw null;
        }
    }

    public static int parseHapticFeedbackType(String encoded) {
        for (int e : EnumOrdinals.constantsOf(5)) {
            String name = PlatformEnums.hapticFeedbackName(e);
            // Null-aware comparison: a null input matches ordinal 1, whose name is null. For
            // example, parseHapticFeedbackType(null) returns 1, and
            // "HapticFeedbackType.heavyImpact" returns 4.
            if (name == null && encoded == null || name != null && name.equals(encoded)) return e;
        }
        throw sneakyThrow(new NoSuchFieldException(StringUtils.concat("No such HapticFeedbackType: ", encoded)));
    }

    private static String hapticFeedbackName(int e) {
        switch (e) {
            case 1:
                // The one ordinal with no string form, matched only by a null input.
                return null;
            case 2:
                return "HapticFeedbackType.lightImpact";
            case 3:
                return "HapticFeedbackType.mediumImpact";
            case 4:
                return "HapticFeedbackType.heavyImpact";
            case 5:
                return "HapticFeedbackType.selectionClick";
            default:
                throw null;
        }
    }

    public static int parseSystemSoundType(String encoded) {
        for (int e : EnumOrdinals.constantsOf(2)) {
            // Same lookup as brightness; for example, "SystemSoundType.alert" resolves to 2, and
            // null throws.
            if (PlatformEnums.soundTypeName(e).equals(encoded)) return e;
        }
        throw sneakyThrow(new NoSuchFieldException(StringUtils.concat("No such SoundType: ", encoded)));
    }

    private static String soundTypeName(int e) {
        switch (e) {
            case 1:
                return "SystemSoundType.click";
            case 2:
                return "SystemSoundType.alert";
            default:
                throw null;
        }
    }

    /**
     * Gives the byte size of a unit ordinal as a power of 1024, with ordinal 1 the largest and
     * ordinal 5 a single byte.
     */
    public static long unitBytes(int e) {
        switch (e) {
            case 1:
                // The L suffixes keep the product in long: 1024^4 = 1,099,511,627,776, which would
                // overflow an int.
                return 1024L * 1024L * 1024L * 1024L;

            case 2:
                return 1024L * 1024L * 1024L;

            case 3:
                return 1024L * 1024L;

            case 4:
                return 1024L;

            case 5:
                return 1L;
        }
        throw null;
    }

    /**
     * Turns ordinal 1 into +1 and ordinal 2 into -1, so the result can multiply a magnitude.
     */
    public static int toSign(int e) {
        switch (e) {
            case 1:
                return 1;

            case 2:
                return -1;
        }
        throw null;
    }

    /**
     * Appends the unsigned hex digits and returns the whole builder, not just the part added here.
     * For example, 255 adds "ff" and -1 adds "ffffffff".
     */
    public static String appendHex(int value, StringBuilder sb) {
        sb.append(Integer.toHexString(value));
        return sb.toString();
    }

    /**
     * The name comes first: ("id=", 42) gives "id=42".
     */
    public static String concatLong(long value, String name) {
        return new StringBuilder(name).append(value).toString();
    }

    /**
     * getCanonicalName is null for local and anonymous classes, and StringBuilder then appends the
     * text "null".
     */
    public static String appendCanonicalName(Class cls, StringBuilder sb) {
        sb.append(cls.getCanonicalName());
        return sb.toString();
    }

    public static String concat(String name, String pckName, String className, String suffix) {
        return new StringBuilder(name).append(pckName).append(className).append(suffix).toString();
    }

    public static String appendAll(StringBuilder sb, String name, String pckName, String className) {
        sb.append(name);
        sb.append(pckName);
        sb.append(className);
        return sb.toString();
    }

    /**
     * Raw list, so any element type is accepted; the pair is added at the end.
     */
    public static void addPair(String first, String second, ArrayList pairs) {
        pairs.add(new Pair(first, second));
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked throwable leaves the method without
        // a throws clause. The RuntimeException return type lets callers write throw at the call
        // site.
        throw (T) thrown;
    }
}
