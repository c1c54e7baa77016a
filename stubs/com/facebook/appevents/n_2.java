// Stand-in for a Facebook SDK app-events component (obfuscated name) that the crash shield guards. This
// project's code also asks it for the collector's upload URLs: events (g) and the SDK's record log (f),
// both under the receiver base URL the engine is configured with.
package com.facebook.appevents;

import common.TaskExecutor;

public class n_2 {
    public static String g() {
        return TaskExecutor.baseUrl() + "datareceiver/receive/v1/api";
    }

    public static String f() {
        return TaskExecutor.baseUrl() + "datareceiver/receive/v1/api";
    }
}
