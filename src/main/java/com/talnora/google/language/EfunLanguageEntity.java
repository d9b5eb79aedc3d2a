package com.talnora.google.language;

import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseCallback;

/**
 * A language change: the logged-in user (may be empty) and who hears the server's answer.
 */
public class EfunLanguageEntity extends EfunFirebaseBean {

    private final String userId;
    private final EfunFirebaseCallback callback;

    public EfunLanguageEntity(String userId, EfunFirebaseCallback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    public String getUserId() {
        return userId;
    }

    public EfunFirebaseCallback getCallback() {
        return callback;
    }
}
