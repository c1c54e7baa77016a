// Stand-in for the Facebook SDK's access token: keeps the values it is made with (obfuscated field names
// as its callers read them).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    public final String x;
    public final String A;
    public final String B;
    public final Set<String> u;
    public final Set<String> v;
    public final Set<String> w;
    public final AccessTokenSource y;
    public final Date n;
    public final Date lastRefresh;
    public final Date C;
    public final String D;

    /**
     * An empty token, app id or user id passes here; the Facebook SDK throws.
     */
    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions,
            Collection<String> declinedPermissions, Collection<String> expiredPermissions, AccessTokenSource source,
            Date expires, Date lastRefresh, Date dataAccessExpirationTime, String graphDomain) {
        x = token;
        A = applicationId;
        B = userId;
        u = set(permissions);
        v = set(declinedPermissions);
        w = set(expiredPermissions);
        y = source;
        n = expires;
        this.lastRefresh = lastRefresh;
        C = dataAccessExpirationTime;
        D = graphDomain;
    }

    private static Set<String> set(Collection<String> values) {
        return values == null ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet<>(values));
    }

    @Override
    public String toString() {
        return "AccessToken{token=" + x + ", user=" + B + ", expires=" + n + ", permissions=" + u + "}";
    }
}
