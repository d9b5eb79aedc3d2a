/*
 * A push request assembled by the nested Builder. The constructor copies every builder field,
 * passing user, server and role to the base entity, with role name and level always null. One
 * entity type serves user registration, guild, topic and local-notice calls; a caller sets only
 * the builder groups its call needs. For example, EfunSDK's login builds one with just the user id
 * and store "google".
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.google.base.EfunFirebaseCallback;

/** A push call for a user or role: switches, guild, topic, or a local notice. Built with Builder. */
public class EfunPushEntity extends EfunBaseEntity {
    private static final long serialVersionUID = 1L;

    private String store;
    private String guildId;
    private String topicName;
    private String title;
    private String body;
    private String key;
    private boolean noticeState;
    private boolean quitGuild;
    private long waitTime;
    /**
     * Transient, so the callback is lost if the entity is serialized.
     */
    private transient EfunFirebaseCallback callback;

    private EfunPushEntity(Builder b) {
        // roleName and roleLevel are passed as null; the builder has no way to set them.
        super(b.userId, b.serverCode, b.roleId, null, null);
        store = b.store;
        guildId = b.guildId;
        topicName = b.topicName;
        title = b.title;
        body = b.body;
        key = b.key;
        noticeState = b.noticeState;
        quitGuild = b.quitGuild;
        waitTime = b.waitTime;
        callback = b.callback;
    }

    public String getStore() {
        return store;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getKey() {
        return key;
    }

    public boolean getNoticeState() {
        return noticeState;
    }

    public boolean getQuitGuild() {
        return quitGuild;
    }

    /** Seconds until a local notice shows; 0 or less shows it now. */
    public long getWaitTime() {
        // A value stays 0 unless localNotice sets it, so a notice built without a wait shows at
        // once.
        return waitTime;
    }

    public EfunFirebaseCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private String userId;
        private String serverCode;
        private String roleId;
        private String store;
        private String guildId;
        private String topicName;
        private String title;
        private String body;
        private String key;
        private boolean noticeState;
        private boolean quitGuild;
        private long waitTime;
        private EfunFirebaseCallback callback;

        /**
         * The user id is the only required value; every other field defaults to null, false or 0.
         */
        public Builder(String userId) {
            this.userId = userId;
        }

        /**
         * serverName is not collected here, since the base constructor used always leaves it null.
         */
        public Builder roleInfo(String serverCode, String roleId) {
            this.serverCode = serverCode;
            this.roleId = roleId;
            return this;
        }

        public Builder store(String store) {
            this.store = store;
            return this;
        }

        /**
         * Writes noticeState too, so between guild and noticeState the later call wins. For
         * example, guild("g1", true, false).noticeState(false) builds with noticeState false.
         */
        public Builder guild(String guildId, boolean noticeState, boolean quitGuild) {
            this.guildId = guildId;
            this.noticeState = noticeState;
            this.quitGuild = quitGuild;
            return this;
        }

        public Builder noticeState(boolean noticeState) {
            this.noticeState = noticeState;
            return this;
        }

        public Builder topic(String topicName) {
            this.topicName = topicName;
            return this;
        }

        /**
         * Sets all four notice values at once; waitTime is in seconds.
         */
        public Builder localNotice(String key, String title, String body, long waitTime) {
            this.key = key;
            this.title = title;
            this.body = body;
            this.waitTime = waitTime;
            return this;
        }

        public Builder callback(EfunFirebaseCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each build copies the builder's current values into a new entity, so later builder calls
         * do not change an entity already built, apart from the shared callback reference.
         */
        public EfunPushEntity build() {
            return new EfunPushEntity(this);
        }
    }
}
