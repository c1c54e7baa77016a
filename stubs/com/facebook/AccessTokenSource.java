// Stand-in for the Facebook SDK's access token source (how a token was obtained): a value kept on a token;
// FACEBOOK_APPLICATION_SERVICE is a token the Facebook app handed over.
package com.facebook;

public enum AccessTokenSource {
    /**
     * This stub has one value; the Facebook SDK's enum has several.
     */
    FACEBOOK_APPLICATION_SERVICE
}
