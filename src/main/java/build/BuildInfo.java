package build;

/**
 * The SDK's build number.
 */
public final class BuildInfo {
    public static final int code = 1293;
}
