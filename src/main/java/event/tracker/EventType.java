package event.tracker;

/**
 * The kinds of events the engine records, each with its wire name and the EventTracker kind
 * that composes its upload JSON.
 */
public enum EventType {
    /**
     * The trackerKind values have gaps (13 to 15, 17 and 18 are unused here). ErrorReporter uses
     * kind 18 for record log entries.
     */
    TRACK_EVENT_TYPE_APP_ATTR("_appAttr", 2),
    TRACK_EVENT_TYPE_AD_CLICK("_appClick", 3),
    TRACK_EVENT_TYPE_APPLICATION_QUIT("_appEnd", 4),
    TRACK_EVENT_TYPE_APPLICATION_IMPRESSION("_appImp", 5),
    TRACK_EVENT_TYPE_APPLICATION_INSTALL("_appInstall", 6),
    TRACK_EVENT_TYPE_APPLICATION_LOGIN("_appLogin", 7),
    TRACK_EVENT_TYPE_APPLICATION_ORDER("_appOrder", 8),
    TRACK_EVENT_TYPE_APPLICATION_PURCHASE("_appPur", 9),
    TRACK_EVENT_TYPE_APP_RE_ENGAGEMENT("_appReEngagement", 10),
    TRACK_EVENT_TYPE_APPLICATION_REGISTER("_appReg", 11),
    TRACK_EVENT_TYPE_APPLICATION_START("_appStart", 12),
    TRACK_EVENT_TYPE_CUSTOM_EVENT("_custom", 16),
    TRACK_EVENT_TYPE_TIMER_EVENT("_timer", 19),
    /** User-property operations (userAdd, userUnset, ...): the record's key names the operation. */
    TRACK_EVENT_TYPE_USER_SET("userset", 20);

    public final String eventName;
    public final int trackerKind;

    EventType(String eventName, int trackerKind) {
        this.eventName = eventName;
        this.trackerKind = trackerKind;
    }
}
