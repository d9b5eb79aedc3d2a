/*
 * Carries the fbrank and friendspay switch values parsed from the switch response and forwarded to
 * InviteActivity.
 */
package com.talnora.invite.controller;

public class SelectBarSwitchEntity {
    private String friendspay;
    private String fbrank;

    public String getFriendspay() {
        return friendspay;
    }

    public void setFriendspay(String friendspay) {
        this.friendspay = friendspay;
    }

    public String getFbrank() {
        return fbrank;
    }

    public void setFbrank(String fbrank) {
        this.fbrank = fbrank;
    }
}
