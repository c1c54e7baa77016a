package app.event;

/**
 * The host platform the SDK runs under, as set by setSeSdkSource: its type ("flutter") and the
 * host library's version. Both go into every event and request header.
 */
public final class SdkInfo {
    public final int kind;
    public String sdkType;
    public String subLibVersion;

    /**
     * Only kind is fixed; sdkType and subLibVersion stay null until set.
     */
    public SdkInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "SdkInfo{sdkType='" + sdkType + "', subLibVersion='" + subLibVersion + "'}";
    }
}
