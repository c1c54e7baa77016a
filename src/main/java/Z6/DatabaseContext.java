package Z6;

/** Which database a Dart call is about: the app's name and the database's URL. */
public final class DatabaseContext {
    public final String appName;
    public final String databaseURL;

    /**
     * Together these two values key the plugin's instance map.
     */
    public DatabaseContext(String appName, String databaseURL) {
        this.appName = appName;
        this.databaseURL = databaseURL;
    }
}
