/*
 * Describes an analytics event: a name, an optional Bundle of extra data, the user, role and
 * server it concerns, and a bitmask choosing which tracking channels receive it.
 * TrackingEventBuilder collects these values and build copies them into a new entity through the
 * private constructor; the two deprecated constructors skip the builder. The mask is built from
 * the bit constants below, and addTrackingChannel treats the deprecated 0x01 bit as a signal to
 * start over.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Bundle;

/**
 * Description:事件跟踪统计实体
 */

public class EfunTrackingEventEntity extends EfunBaseEntity {
    private static final long serialVersionUID = 1L;
    private String eventName = "";
    /**
     * Starts at TRACK_CHANNEL_ALL, and the two deprecated constructors leave it there.
     */
    private int trackingChannel = TRACK_CHANNEL_ALL;
    private Bundle bundle;

    @Deprecated
    public EfunTrackingEventEntity(String eventName) {
        super(null);
        this.eventName = eventName;
    }

    @Deprecated
    public EfunTrackingEventEntity(String userId, String serverId, String roleId, String roleName, String roleLevel, String parent, String child, Bundle bundle) {
        super(userId, serverId, roleId, roleName, roleLevel);
        this.eventName = child;
        this.bundle = bundle;
    }

    /**
     * The Bundle reference is shared rather than copied, so later edits to that Bundle show in
     * both the builder and the entity.
     */
    private EfunTrackingEventEntity(TrackingEventBuilder trackingEventBuilder) {
        super(trackingEventBuilder.userId, trackingEventBuilder.serverCode, trackingEventBuilder.serverName, trackingEventBuilder.roleId, trackingEventBuilder.roleName, trackingEventBuilder.roleLevel);
        this.eventName = trackingEventBuilder.eventName;
        this.trackingChannel = trackingEventBuilder.trackingChannel;
        this.bundle = trackingEventBuilder.bundle;
    }

    /**
     * 获取事件名称
     * <p>
     *
     * @return
     */
    public String getEvent() {
        return eventName;
    }

    /**
     * 获取事件统计通道
     * Trc
     *
     * @return
     */
    public int getTrackingChannel() {
        return trackingChannel;
    }

    /**
     * 设置事件统计通道
     * Trc
     *
     * @param trackingChannel
     */
    public void setTrackingChannel(int trackingChannel) {
        this.trackingChannel = trackingChannel;
    }

    /**
     * 设置事件名称
     * <p>
     *
     * @param event
     */
    public void setEvent(String event) {
        this.eventName = event;
    }

    /**
     * 获取事件参数,可携带任务数据
     * <p>
     *
     * @return
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * 设置事件参数,可携带任务数据
     * <p>
     *
     * @param bundle
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }


    /**
     * ALL is the OR of the six bits 0x02 to 0x40 (2+4+8+16+32+64 = 126 = 0x7E), so it leaves out
     * the 0x01 bit.
     */
    public static final int TRACK_CHANNEL_ALL = 0x7E;//所有的接入通道
    /**
     * While this bit is set in a builder's mask, addTrackingChannel replaces the whole mask
     * instead of adding to it.
     */
    @Deprecated
    public static final int TRACK_CHANNEL_DEFAULT = 0x01;//默认的第一个通道(已废弃)
    public static final int TRACK_CHANNEL_FIREBASE = 0x02;//Firebase-Default-channel;
    public static final int TRACK_CHANNEL_FACEBOOK = 0x04;//0000 0100 Facebook-Default-Channel;
    public static final int TRACK_CHANNEL_APPSFLYER = 0x08;//0000 1000 AppsFlyer-Default-Channel;
    public static final int TRACK_CHANNEL_ADJUST = 0x10;//0001 0000 Adjust-Default-Channel;
    public static final int TRACK_CHANNEL_MADHOUSE = 0x20;//0010 0000 Madhouse-Default-Channel;
    public static final int TRACK_CHANNEL_EFUN = 0x40;//0100 0000 Efun-Default-Channel;

    /**
     * <h1>Trc构建类，用于构建一个EventEntity</h1>
     * 默认会启用的能力为:
     *  <li>启用{@link EfunTrackingEventEntity#TRACK_CHANNEL_FIREBASE}</li>
     *  <li>启用{@link EfunTrackingEventEntity#TRACK_CHANNEL_FACEBOOK}</li>
     *  <li>启用{@link EfunTrackingEventEntity#TRACK_CHANNEL_APPSFLYER}</li>
     *  <li>启用{@link EfunTrackingEventEntity#TRACK_CHANNEL_ADJUST}</li>
     *  <li>启用{@link EfunTrackingEventEntity#TRACK_CHANNEL_MADHOUSE}</li>
     *  <li>启用{@link EfunTrackingEventEntity#TRACK_CHANNEL_EFUN}</li>
     */
    public static class TrackingEventBuilder {
        /************* common entity **************/
        private String userId;

        private String roleLevel;

        private String roleId;

        private String roleName;

        private String serverCode;

        private String serverName;

        /**************** tracking entity ********************/
        private String eventName = "";
        private int trackingChannel = TRACK_CHANNEL_ALL;
        private Bundle bundle;

        /**
         * The channel mask starts at ALL; a null event replaces the empty-string default.
         */
        public TrackingEventBuilder(String event) {
            eventName = event;
        }

        /**
         * 设置用户id
         * <p>
         *
         * @param userId
         */
        public TrackingEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * <h1> 已废弃  </h1>
         * 设置角色等级
         * <p>
         *
         * @param roleLevel
         */
        @Deprecated
        public TrackingEventBuilder setRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        /**
         * <h1> 已废弃 ,请使用{@link EfunTrackingEventEntity.TrackingEventBuilder#setRoleInfo(String, String, String)} </h1>
         * 设置用户信息
         * <p>
         *
         * @param roleId
         * @param roleName
         */
        @Deprecated
        public TrackingEventBuilder setRoleInfo(String roleId, String roleName) {
            // This two-argument form leaves any roleLevel already set untouched, unlike the
            // three-argument form.
            this.roleId = roleId;
            this.roleName = roleName;
            return this;
        }

        /**
         * 设置用户信息
         * <p>
         *
         * @param roleId
         * @param roleName
         * @param roleLevel
         */
        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        /**
         * 设置serverCode和serverName
         * <p>
         *
         * @param serverCode
         * @param serverName
         */
        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        /**
         * 传入不包含需要设置的通道
         * 示例：
         *  1.取消Efun通道
         *      final int channel = TRACK_CHANNEL_ALL&(~TRACK_CHANNEL_EFUN);
         *      .setTrackingChannel(channel)
         *  2.只保留Efun通道
         *      .setTrackingChannel(TRACK_CHANNEL_EFUN)
         * <p>
         */
        public TrackingEventBuilder setTrackingChannel(int channel) {
            // Replaces the mask outright; in the first example above, 0x7E & ~0x40 = 0x3E, which
            // keeps the other five channels.
            this.trackingChannel = channel;
            return this;
        }

        /**
         * 增加一个通道
         * 示例：.addTrackingChannel(TRACK_CHANNEL_EFUN)
         * <p>
         */
        public TrackingEventBuilder addTrackingChannel(int channel) {
            // When the 0x01 bit is on, the new channel becomes the whole mask: from 0x01, adding
            // FIREBASE gives 0x02. Otherwise it is ORed in: from 0x40, adding FACEBOOK gives 0x44,
            // and adding any channel to ALL leaves 0x7E.
            if ((this.trackingChannel & TRACK_CHANNEL_DEFAULT) == TRACK_CHANNEL_DEFAULT) {
                this.trackingChannel = channel;
            } else {
                this.trackingChannel |= channel;
            }
            return this;
        }

        /**
         * 设置透传参数
         * <p>
         *
         * @param bundle
         */
        public TrackingEventBuilder setExtraData(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        /**
         * Each call makes a new entity from the builder's values at that moment, so one builder
         * can produce several entities.
         */
        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(this);
        }
    }
}
