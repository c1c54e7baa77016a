package app.event;

import domain.DomainConfig;
import remote.Channel;

/**
 * The options a host sets before the engine starts; SdkConfig copies them.
 */
public final class SdkConfigBuilder {
    public boolean debugModel;
    public boolean delayDeeplinkEnabled;
    public boolean gdprArea;
    public boolean coppaEnabled;
    public boolean kidsAppEnabled;
    /**
     * Only these two default to true; every other flag is false until the host sets it.
     */
    public boolean adPersonalizationEnabled = true;
    public boolean adUserDataEnabled = true;
    public boolean logEnabled;
    public String fbAppId;
    public DomainConfig customDomainConfig;
    public Channel remoteConfig;
}
