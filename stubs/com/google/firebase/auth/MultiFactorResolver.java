// Stand-in for Firebase Auth's MultiFactorResolver: what finishes a sign-in that needs a second factor.
package com.google.firebase.auth;

public abstract class MultiFactorResolver {
}
