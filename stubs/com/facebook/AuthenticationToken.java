// Stand-in for the Facebook SDK's AuthenticationToken (an OpenID id token): keeps the token and the nonce
// it was asked for.
package com.facebook;

public class AuthenticationToken {
    public final String token;
    public final String expectedNonce;

    /**
     * The token is kept unparsed and unchecked, unlike the Facebook SDK.
     */
    public AuthenticationToken(String token, String expectedNonce) {
        this.token = token;
        this.expectedNonce = expectedNonce;
    }
}
