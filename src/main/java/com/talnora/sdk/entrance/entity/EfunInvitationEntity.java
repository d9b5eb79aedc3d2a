/*
 * Only the four static factories can create an entity, through the private constructor, and each
 * fills just the fields its call needs. getSdkInviteEntity fills the role and the message.
 * getInviteFriendsEntity fills friends, title and message. getFriendsEntity fills limit and
 * pageUrl. getAuthorizeLoginEntity fills the icon size. Every other field keeps null or 0. The
 * type and the callback are the only values every factory sets, and EfunSDK hands the whole entity
 * to EfunInvite.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.entrance.constant.EfunInvitationType;

import java.util.List;

/** An invite, friend-list or authorise call to a social network; built by the static factories. */
public class EfunInvitationEntity extends EfunBaseEntity {
    private static final long serialVersionUID = 1L;

    private final EfunInvitationType invitationType;
    /**
     * Transient, so the callback is not written when the entity is serialized and is null in a
     * deserialized copy.
     */
    private final transient EfunInviteCallBack efunInviteCallBack;
    private List<String> friendsIds;
    private String inviteTitle;
    private String inviteMessage;
    /**
     * Stays 0 unless getFriendsEntity sets it, like the icon sizes outside
     * getAuthorizeLoginEntity.
     */
    private int limit;
    private String pageUrl;
    private int iconWidth;
    private int iconHeight;

    /**
     * Uses the five-argument role constructor, so serverName is always null for invitations.
     */
    private EfunInvitationEntity(EfunInvitationType type, String userId, String serverCode, String roleId, String roleName,
                                 String roleLevel, EfunInviteCallBack callBack) {
        super(userId, serverCode, roleId, roleName, roleLevel);
        this.invitationType = type;
        this.efunInviteCallBack = callBack;
    }

    /** The SDK's own invite screen for a role; caption is the invite message. */
    public static EfunInvitationEntity getSdkInviteEntity(EfunInvitationType type, String userId, String serverCode, String roleId,
                                                          String roleName, String roleLevel, String caption, EfunInviteCallBack callBack) {
        EfunInvitationEntity entity = new EfunInvitationEntity(type, userId, serverCode, roleId, roleName, roleLevel, callBack);
        // The caption is stored as inviteMessage; inviteTitle stays null for this kind. EfunSDK's
        // platform listener passes a null caption.
        entity.inviteMessage = caption;
        return entity;
    }

    /** A game request to the given friends. */
    public static EfunInvitationEntity getInviteFriendsEntity(EfunInvitationType type, List<String> friendsIds, String title,
                                                              String message, EfunInviteCallBack callBack) {
        // Friend requests carry no user or role: all five are null.
        EfunInvitationEntity entity = new EfunInvitationEntity(type, null, null, null, null, null, callBack);
        entity.friendsIds = friendsIds;
        entity.inviteTitle = title;
        entity.inviteMessage = message;
        return entity;
    }

    /** A page of friends, at most limit, from pageUrl ("" for the first page). */
    public static EfunInvitationEntity getFriendsEntity(EfunInvitationType type, int limit, String pageUrl, EfunInviteCallBack callBack) {
        // For example, getFriendsEntity(EFUN_INVITE_FACEBOOK, 50, "", cb) gives limit 50 and
        // pageUrl "", with friendsIds, title and message null and both icon sizes 0.
        EfunInvitationEntity entity = new EfunInvitationEntity(type, null, null, null, null, null, callBack);
        entity.limit = limit;
        entity.pageUrl = pageUrl;
        return entity;
    }

    /** The authorised user's profile, with an icon of the given size. */
    public static EfunInvitationEntity getAuthorizeLoginEntity(EfunInvitationType type, int iconWidth, int iconHeight, EfunInviteCallBack callBack) {
        EfunInvitationEntity entity = new EfunInvitationEntity(type, null, null, null, null, null, callBack);
        // The width and height are stored as given; no range is checked here.
        entity.iconWidth = iconWidth;
        entity.iconHeight = iconHeight;
        return entity;
    }

    public EfunInvitationType getInvitationType() {
        return invitationType;
    }

    public EfunInviteCallBack getEfunInviteCallBack() {
        return efunInviteCallBack;
    }

    public List<String> getFriendsIds() {
        return friendsIds;
    }

    public String getInviteTitle() {
        return inviteTitle;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public int getLimit() {
        return limit;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }
}
