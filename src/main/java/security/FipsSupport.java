package security;

import java.util.logging.Logger;

/**
 * Whether this build is restricted to FIPS-validated algorithms. This build is not.
 */
public final class FipsSupport {

    public static final Logger logger = Logger.getLogger(FipsSupport.class.getName());

    /**
     * Fixed at compile time, so useOnlyFips always returns false in this build.
     */
    private static final boolean ONLY_FIPS = false;

    private FipsSupport() {
    }

    public static boolean useOnlyFips() {
        return ONLY_FIPS;
    }
}
