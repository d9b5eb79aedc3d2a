/*
 * Answer bean that adds invite counts to BaseInviteBean's code and message. invitedCount and
 * cycleTimes can be read back, while todayCount, weekCount and repeatFbids only have setters.
 * cycleTimes is an int, so it stays 0 when never set, while the string counts stay null.
 */
package com.talnora.invite.task.bean;

/**
 * Answer of invite_writeFbfriends: the counts after the invited friends were recorded.
 */
public class InviteWriteFbFriendsBean extends BaseInviteBean {
    private String invitedCount;
    private int cycleTimes;
    private String todayCount;
    private String weekCount;
    private String repeatFbids;

    public String getInvitedCount() {
        return invitedCount;
    }

    public void setInvitedCount(String invitedCount) {
        this.invitedCount = invitedCount;
    }

    public int getCycleTimes() {
        return cycleTimes;
    }

    public void setCycleTimes(int cycleTimes) {
        this.cycleTimes = cycleTimes;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }

    public void setWeekCount(String weekCount) {
        this.weekCount = weekCount;
    }

    public void setRepeatFbids(String repeatFbids) {
        this.repeatFbids = repeatFbids;
    }
}
