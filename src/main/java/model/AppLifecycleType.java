package model;

/** The lifecycle events that preset properties apply to; All stands for the three of them. */
public enum AppLifecycleType {
    /**
     * All is a value of its own, so code that handles it must cover the other three.
     */
    AppInstall, AppStart, AppEnd, All
}
