/*
 * Holds a gifts-and-friends result: a list of InviteGiftBean entries plus the invite count,
 * invited ids and cycle times, all as strings.
 */
package com.talnora.invite.task.bean;

import java.util.ArrayList;

public class InviteFindAllGiftsAndfriendsBean extends BaseInviteBean{

	/**
	 * Has no setter, so callers fill it by adding to the list returned from getGiftBeans. It is
	 * never null.
	 */
	private ArrayList<InviteGiftBean> giftBeans = new ArrayList<InviteGiftBean>();
	private String invitedCount;
	private String invitedFbids;
	private String cycleTimes;

	public ArrayList<InviteGiftBean> getGiftBeans() {
		return giftBeans;
	}
	public String getInvitedCount() {
		return invitedCount;
	}
	public void setInvitedCount(String invitedCount) {
		this.invitedCount = invitedCount;
	}

	public String getInvitedFbids() {
		return invitedFbids;
	}

	public void setInvitedFbids(String invitedFbids) {
		this.invitedFbids = invitedFbids;
	}

	public String getCycleTimes() {
		return cycleTimes;
	}

	public void setCycleTimes(String cycleTimes) {
		this.cycleTimes = cycleTimes;
	}
}
