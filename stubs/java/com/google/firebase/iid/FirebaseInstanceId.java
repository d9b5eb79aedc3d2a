// Stand-in for Firebase Instance ID (firebase-iid): hands out this install's push token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = "fcm-" + UUID.randomUUID();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The push token; the app caches it, so one run keeps one token. */
    public String getToken() {
        return token;
    }
}
