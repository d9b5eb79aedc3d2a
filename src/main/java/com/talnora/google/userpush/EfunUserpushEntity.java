/*
 * Holds a user's push binding, filled through a nested Builder whose setters each store one string
 * and return the Builder for chaining. build copies the five values into a new entity at that
 * moment. Only userId and timestamp can be read back through getters.
 */
package com.talnora.google.userpush;

import com.talnora.google.base.EfunFirebaseBean;

/**
 * A user's push binding: the user id with this device's token, time zone and language.
 */
public class EfunUserpushEntity extends EfunFirebaseBean {

    private String userId;
    private String token;
    private String gmtTime;
    private String language;
    private String timestamp;

    /**
     * Values are copied by reference into the entity's own fields, so setters called on the
     * Builder after build do not change an entity already built.
     */
    private EfunUserpushEntity(Builder builder) {
        userId = builder.userId;
        token = builder.token;
        gmtTime = builder.gmtTime;
        language = builder.language;
        timestamp = builder.timestamp;
    }

    public String getUserId() {
        return userId;
    }

    /** Login time in seconds. */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * No setter checks its argument, and a value never set stays null in the built entity.
     */
    public static class Builder {
        private String userId;
        private String token;
        private String gmtTime;
        private String language;
        private String timestamp;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setGmtTime(String gmtTime) {
            this.gmtTime = gmtTime;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public EfunUserpushEntity build() {
            return new EfunUserpushEntity(this);
        }
    }
}
