/*
 * Mutable bean for one friend's entry, with a getter and setter per field except score1 to score4,
 * which only have setters. All fields are strings, null until set, and no setter checks or
 * converts its value.
 */
package com.talnora.invite.task.bean;

/**
 * A friend's entry in the ranking or friends-pay answers; status 1 cannot, 2 done, 3 can.
 */
public class PresentFriendBean {
    private String serial;
    /**
     * Each status field holds its code as text, so test it with equals, for example
     * "3".equals(drawStatus); a null means it was never set.
     */
    private String drawStatus;
    /**
     * userid, roleid, roleName, serverCode and the three status fields share names with
     * FacebookPlayingFriend, so those values can be copied across field by field.
     */
    private String fbid;
    private String userid;
    private String gameCode;
    private String presenterStatus;
    private String rebateStatus;
    private String roleid;
    private String roleName;
    private String serverCode;
    private String serverName;
    /**
     * score is kept as text, so ordering by it needs parsing first: as strings "120" sorts before
     * "95", because '1' is less than '9'.
     */
    private String score;
    private String score1;
    private String score2;
    private String score3;
    private String score4;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDrawStatus() {
        return drawStatus;
    }

    public void setDrawStatus(String drawStatus) {
        this.drawStatus = drawStatus;
    }

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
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

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public void setScore3(String score3) {
        this.score3 = score3;
    }

    public void setScore4(String score4) {
        this.score4 = score4;
    }
}
