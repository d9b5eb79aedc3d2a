package com.talnora.sdk.entrance.entity;

import java.io.Serializable;

/** Root of the entrance entities: the user and the language a call is made for. */
public class EfunEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String language;

    public EfunEntity(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
