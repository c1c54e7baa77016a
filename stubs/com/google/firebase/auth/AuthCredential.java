// Stand-in for Firebase Auth's AuthCredential: keeps the provider id and sign-in method it is made with.
package com.google.firebase.auth;

public class AuthCredential {
    public final String provider;
    public final String signInMethod;

    public AuthCredential(String provider, String signInMethod) {
        this.provider = provider;
        this.signInMethod = signInMethod;
    }
}
