/*
 * Holds one shared ApiClient, built with argument 1 when the class loads.
 */
package torlelia.net;

public abstract class ApiClients {
    public static final ApiClient defaultClient = new ApiClient(1);
    }
