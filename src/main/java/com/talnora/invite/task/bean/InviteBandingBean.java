/*
 * Carries a single fbid value on top of the fields it inherits from BaseInviteBean.
 */
package com.talnora.invite.task.bean;

public class InviteBandingBean extends BaseInviteBean{
	private String fbid;

	public String getFbid() {
		return fbid;
	}

	public void setFbid(String fbid) {
		this.fbid = fbid;
	}

}
