// Stands in for Firebase Auth's obfuscated AuthResult implementation: keeps the user, the additional
// user info and the credential it is built with.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.AuthResult;

public class zzz implements AuthResult {
    /** The user. */
    public final Object n;
    /** The additional user info. */
    public final Object u;
    public final Object credential;

    public zzz(Object user, Object additionalUserInfo, Object credential) {
        this.n = user;
        this.u = additionalUserInfo;
        this.credential = credential;
    }

    @Override
    public Object getUser() {
        return n;
    }

    @Override
    public Object getAdditionalUserInfo() {
        return u;
    }

    @Override
    public Object getCredential() {
        return credential;
    }
}
