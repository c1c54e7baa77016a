// Stands in for Firebase Auth's AuthResult: the outcome of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
    Object getUser();

    Object getAdditionalUserInfo();

    Object getCredential();
}
