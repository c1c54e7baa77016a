package crashlytics;

import appcore.CoreApp;

/** The Crashlytics plugin: whether reports are collected (set by Dart, else the app's data collection default). */
public final class CrashlyticsPlugin {
    public volatile Boolean collectionEnabled;

    public static boolean isCollectionEnabled(CrashlyticsPlugin plugin, CoreApp app) {
        return plugin.collectionEnabled != null ? plugin.collectionEnabled : app.isDataCollectionDefaultEnabled();
    }
}
