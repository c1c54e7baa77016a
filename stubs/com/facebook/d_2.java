// Stand-in for the Facebook SDK's token refresh state (obfuscated name): the refreshed values handed
// back by the Graph (a), the token being refreshed (b), whether the permissions call succeeded (c),
// the permissions it returned (d, e, f) and the token manager (g).
package com.facebook;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class d_2 {
    public final RefreshResult a = new RefreshResult();
    public final AccessToken b;
    public final AtomicBoolean c = new AtomicBoolean();
    public Set<String> d = new HashSet<>();
    public Set<String> e = new HashSet<>();
    public Set<String> f = new HashSet<>();
    public final f_2 g;

    public d_2(AccessToken token, f_2 manager) {
        b = token;
        g = manager;
    }

    /** What the refresh call answered; 0 and null mean "not answered". */
    public static class RefreshResult {
        public String accessToken;
        public int expiresAt;
        public int expiresIn;
        public Long dataAccessExpirationTime;
        public String graphDomain;
    }
}
