/*
 * Mutable bean with one getter and setter per field. Nothing is checked or converted, so each
 * value stays the string it was given, or null until set.
 */
package com.talnora.invite.controller;

/**
 * A Facebook friend who plays the game, with the game-side state the ranking answers give.
 */
public class FacebookPlayingFriend {
    private String id;
    private String name;
    private String gender;
    private String userid;
    private String roleid;
    private String roleName;
    private String serverCode;
    /**
     * drawStatus, presenterStatus and rebateStatus have the same names as PresentFriendBean's
     * status fields, which use codes 1, 2 and 3. Here they are strings, so compare them with
     * equals, for example "3".equals(drawStatus), rather than by identity or as numbers.
     */
    private String drawStatus;
    private String presenterStatus;
    private String rebateStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getDrawStatus() {
        return drawStatus;
    }

    public void setDrawStatus(String drawStatus) {
        this.drawStatus = drawStatus;
    }

    public String getPresenterStatus() {
        return presenterStatus;
    }

    public void setPresenterStatus(String presenterStatus) {
        this.presenterStatus = presenterStatus;
    }

    public String getRebateStatus() {
        return rebateStatus;
    }

    public void setRebateStatus(String rebateStatus) {
        this.rebateStatus = rebateStatus;
    }
}
