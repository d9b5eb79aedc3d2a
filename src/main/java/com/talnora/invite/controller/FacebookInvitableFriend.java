/*
 * Wraps one InviteFriend with two list flags: whether it is checked in the selection, and whether
 * an invite has already been sent to it.
 */
package com.talnora.invite.controller;

import com.facebook.efun.InviteFriend;

/**
 * 可邀请的好友
 * 
 * */
public class FacebookInvitableFriend {



	private InviteFriend inviteFriend;

	/**
	 * ischecked
	 */
	private boolean isSelected = false;

	/**
	 * is sended
	 */
	private boolean isSend = false;


	public InviteFriend getInviteFriend() {
		return inviteFriend;
	}

	public void setInviteFriend(InviteFriend inviteFriend) {
		this.inviteFriend = inviteFriend;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public boolean isSend() {
		return isSend;
	}

	public void setSend(boolean send) {
		isSend = send;
	}
}
