package app.event.json;

/**
 * The SDK's identity for the header of an HTTP request: app key, SDK type, host library version and
 * SDK version.
 */
public final class HeaderInfo {
    /**
     * Each field stays null unless buildHeaderInfo finds a value for it.
     */
    public String appKey;
    public String sdkType;
    public String subLibVersion;
    public String libVersion;
}
