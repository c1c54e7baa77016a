package registry;

/** The analytics SDK's registry, one per process. */
public final class SdkRegistry {
    /**
     * Built once when the class loads; every caller shares this one instance.
     */
    public static final SdkRegistry instance = new SdkRegistry();
}
