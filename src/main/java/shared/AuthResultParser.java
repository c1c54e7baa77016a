package shared;

import authresult.TokenResult;

import java.util.HashMap;
import java.util.Map;

/** Turns sign-in results into what the sign-in plugin sends over Pigeon. */
public final class AuthResultParser {
    private AuthResultParser() {
    }

    /** A token as Pigeon sends it; its times in milliseconds. */
    public static Map<String, Object> parseTokenResult(TokenResult result) {
        Map<String, Object> pigeon = new HashMap<>();
        pigeon.put("token", result.token);
        // Each time is multiplied by 1000 to give milliseconds; e.g. 1,700 becomes 1,700,000.
        pigeon.put("expirationTimestamp", result.expirationTimestamp * 1000);
        pigeon.put("authTimestamp", result.authTimestamp * 1000);
        pigeon.put("issuedAtTimestamp", result.issuedAtTimestamp * 1000);
        pigeon.put("signInProvider", result.signInProvider);
        pigeon.put("claims", result.claims);
        return pigeon;
    }
}
