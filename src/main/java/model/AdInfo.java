package model;

/**
 * Identifiers of this device and install as the engine has found them: distinct id, ad ids,
 * user agent, manufacturer, the deep-link turl id and the install refresh flags.
 */
public final class AdInfo {
    /**
     * Each field is volatile on its own, but an update to several fields is not atomic, so readers
     * may see a mix.
     */
    public volatile String distinctId;
    public volatile int distinctIdType;
    public volatile String gaid;
    public volatile String oaid;
    public volatile String oaidStatus;
    public volatile String androidId;
    public volatile String userAgent;
    public volatile String manufacturer;
    public volatile String turlId;
    public volatile org.json.JSONObject metaInstallReferrer;
    public volatile long oaidDuration;
    public volatile int oaidRetryTimes;
    public volatile long gaidDuration;
    public volatile int gaidRetryTimes;
    public volatile boolean refreshPending;
    public volatile boolean uploadPending;

    /**
     * Stays null until a distinct id has been set.
     */
    public String getDistinctId() {
        return distinctId;
    }
}
