// Stand-in for Firebase Performance's NetworkRequestMetric message: the URL and response code (kept as handed).
package com.google.firebase.perf.v1;

public final class NetworkRequestMetric {
    public final String url;
    public final int responseCode;

    public NetworkRequestMetric(String url, int responseCode) {
        this.url = url;
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        return "request " + url + " -> " + responseCode;
    }
}
