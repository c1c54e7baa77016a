package app.event;

import device.DeviceInfo;
import domain.DomainConfig;
import remote.Channel;

import java.util.HashMap;

/**
 * The engine's options, copied from an SdkConfigBuilder. gdprArea may change later (setGDPRArea).
 */
public final class SdkConfig {
    public boolean debugMode;
    public boolean deferredDeeplinkEnabled;
    public boolean firstLaunch;
    public boolean gdprArea;
    public boolean coppaEnabled;
    public boolean kidsAppEnabled;
    /**
     * Boxed from the builder's primitive booleans, so the constructor never leaves them null.
     */
    public Boolean adPersonalizationEnabled;
    public Boolean adUserDataEnabled;
    public boolean logEnabled;
    public String facebookAppId;
    public DomainConfig customDomain;
    public Channel channel;
    public HashMap extraParams;
    public DeviceInfo deviceInfo;
    /** Receives the attribution result. */
    public ResultCallback callback;
    /** The app-end record goes to the engine's intake rather than straight to the database. */
    public boolean useEventTracker;

    public SdkConfig(SdkConfigBuilder builder) {
        // firstLaunch, extraParams, deviceInfo, callback and useEventTracker are not copied; they
        // stay null or false until set directly.
        debugMode = builder.debugModel;
        deferredDeeplinkEnabled = builder.delayDeeplinkEnabled;
        gdprArea = builder.gdprArea;
        coppaEnabled = builder.coppaEnabled;
        kidsAppEnabled = builder.kidsAppEnabled;
        adPersonalizationEnabled = builder.adPersonalizationEnabled;
        adUserDataEnabled = builder.adUserDataEnabled;
        logEnabled = builder.logEnabled;
        facebookAppId = builder.fbAppId;
        customDomain = builder.customDomainConfig;
        channel = builder.remoteConfig;
    }
}
