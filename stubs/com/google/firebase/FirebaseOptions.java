// Stand-in for Firebase's app options (com.google.firebase.FirebaseOptions): the values an app is set up
// with, kept as handed.
package com.google.firebase;

public final class FirebaseOptions {
    public final String apiKey;
    public final String applicationId;
    public final String projectId;
    public final String messagingSenderId;

    public FirebaseOptions(String apiKey, String applicationId, String projectId, String messagingSenderId) {
        this.apiKey = apiKey;
        this.applicationId = applicationId;
        this.projectId = projectId;
        this.messagingSenderId = messagingSenderId;
    }
}
