/*
 * Holds the parsed result of a friend-help response as plain string fields plus a list of
 * PresentFriendBean entries, all exposed through getters and setters.
 */
package com.talnora.invite.task.bean;

import java.util.ArrayList;

public class FrFriendHelpBean extends BaseInviteBean {
	private String friendHelp;
	/**
	 * Starts as an empty list so callers can iterate or add without a null check, unless
	 * setPresentFriendBeen replaces it with null.
	 */
	private ArrayList<PresentFriendBean> presentFriendBeen = new ArrayList<PresentFriendBean>();
	private String next;
	private String isDisplay;

	public String getFriendHelp() {
		return friendHelp;
	}

	public void setFriendHelp(String friendHelp) {
		this.friendHelp = friendHelp;
	}

	public ArrayList<PresentFriendBean> getPresentFriendBeen() {
		return presentFriendBeen;
	}

	public void setPresentFriendBeen(ArrayList<PresentFriendBean> presentFriendBeen) {
		this.presentFriendBeen = presentFriendBeen;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public String getIsDisplay() {
		return isDisplay;
	}

	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}


}
