/*
 * Holds one shared ApiClient, created with argument 0 at class initialization.
 */
package torlelia.net;

public abstract class ReporterHolder {
    public static final ApiClient instance = new ApiClient(0);
}
