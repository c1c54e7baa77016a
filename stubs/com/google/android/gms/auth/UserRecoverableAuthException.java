// Stand-in for Play services' recoverable sign-in error (com.google.android.gms.auth.UserRecoverableAuthException):
// its message and the intent of the screen that lets the user fix it.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends Exception {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
