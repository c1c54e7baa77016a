// Stand-in for the Facebook SDK's access token source (how a token was obtained): a value kept on a token.
package com.facebook;

public enum AccessTokenSource {
}
