/*
 * Bundles a player's identity for the member center. User, server and role fields go to the
 * six-argument base constructor, while the VIP level, a role photo bitmap and the member-center
 * callback are kept here; all arrive through the one constructor and each has a plain setter.
 */
package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunMemberCenterCallback;

/**
 * 用户信息实体
 * <p>
 */

public class EfunMemberCenterEntity extends EfunBaseEntity {

    private Bitmap rolePhoto;
    private String vipLevel;
    private EfunMemberCenterCallback memberCenterCallback;

    public EfunMemberCenterEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel, String vipLevel, Bitmap rolePhoto, EfunMemberCenterCallback memberCenterCallback) {
        super(userId, serverCode, serverName, roleId, roleName, roleLevel);
        this.vipLevel = vipLevel;
        this.rolePhoto = rolePhoto;
        this.memberCenterCallback = memberCenterCallback;
    }

    public Bitmap getRolePhoto() {
        return rolePhoto;
    }

    public void setRolePhoto(Bitmap rolePhoto) {
        this.rolePhoto = rolePhoto;
    }

    public EfunMemberCenterCallback getMemberCenterCallback() {
        return memberCenterCallback;
    }

    public void setMemberCenterCallback(EfunMemberCenterCallback memberCenterCallback) {
        this.memberCenterCallback = memberCenterCallback;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
