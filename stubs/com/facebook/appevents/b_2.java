// Stand-in for the Facebook SDK's key of queued app events (obfuscated name): an access token and an app id.
package com.facebook.appevents;

import java.util.Objects;

public class b_2 {
    public final String accessToken;
    public final String applicationId;

    public b_2(String accessToken, String applicationId) {
        this.accessToken = accessToken;
        this.applicationId = applicationId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 && Objects.equals(accessToken, ((b_2) other).accessToken)
                && Objects.equals(applicationId, ((b_2) other).applicationId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accessToken, applicationId);
    }

    @Override
    public String toString() {
        return applicationId + "/" + accessToken;
    }
}
