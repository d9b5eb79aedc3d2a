/*
 * Immutable request for a switch change or a group join, made only through its Builder, whose
 * fields the private constructor copies once. Strings that were never set stay null, and
 * noticeState starts as true, so resetState with an entity that never called setNoticeState stores
 * the switch as on.
 */
package com.talnora.google.groupswitch;

import com.talnora.google.base.EfunFirebaseBean;
import com.talnora.google.base.EfunFirebaseCallback;

/**
 * A change of the global push switch or a topic group join. An empty entity means: keep what is
 * stored.
 */
public class EfunGroupswitchEntity extends EfunFirebaseBean {

    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String topicName;
    private final boolean noticeState;
    private final EfunFirebaseCallback callback;

    private EfunGroupswitchEntity(Builder builder) {
        userId = builder.userId;
        serverCode = builder.serverCode;
        roleId = builder.roleId;
        topicName = builder.topicName;
        noticeState = builder.noticeState;
        callback = builder.callback;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getTopicName() {
        return topicName;
    }

    public boolean getNoticeState() {
        return noticeState;
    }

    public EfunFirebaseCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private String userId;
        private String serverCode;
        private String roleId;
        private String topicName;
        /**
         * Default true: an entity built without setNoticeState turns the global switch on when
         * passed to resetState.
         */
        private boolean noticeState = true;
        private EfunFirebaseCallback callback;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Server code and role id are set together because the group join stores them as one
         * value, serverCode_roleId, for example "s1_r9".
         */
        public Builder setRole(String serverCode, String roleId) {
            this.serverCode = serverCode;
            this.roleId = roleId;
            return this;
        }

        public Builder setTopicName(String topicName) {
            this.topicName = topicName;
            return this;
        }

        public Builder setNoticeState(boolean noticeState) {
            this.noticeState = noticeState;
            return this;
        }

        public Builder setCallback(EfunFirebaseCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each build makes a new entity; later setter calls on the builder do not change entities
         * already built.
         */
        public EfunGroupswitchEntity build() {
            return new EfunGroupswitchEntity(this);
        }
    }
}
