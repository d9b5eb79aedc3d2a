/*
 * Holds a ranking-billboard result: a list of PresentFriendBean entries plus text fields for
 * reward, limit, context and remark, and two image links. All are stored as strings without
 * validation.
 */
package com.talnora.invite.task.bean;

import java.util.ArrayList;

public class RankBillboardBean extends BaseInviteBean {

	/**
	 * Initialised empty so the getter returns a non-null list until a setter replaces it.
	 */
	private ArrayList<PresentFriendBean> presentFriendBeens = new ArrayList<PresentFriendBean>();
	/**
	 * Kept separately from presentFriendBeens, and the bean does not tie it to that list's size.
	 */
	private String awardsSize;
	private String reward;
	private String jointMessAge;
	/**
	 * A string, not a number, so any limit check has to parse it first.
	 */
	private String limit;
	private String context;
	private String remark;

	private String imagerUrl;//活动图片链接
	private String notClickImgUrl;//活动未开始前图片链接

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}
	public String getJointMessAge() {
		return jointMessAge;
	}
	public void setJointMessAge(String jointMessAge) {
		this.jointMessAge = jointMessAge;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public ArrayList<PresentFriendBean> getPresentFriendBeens() {
		return presentFriendBeens;
	}
	public void setPresentFriendBeens(ArrayList<PresentFriendBean> presentFriendBeens) {
		this.presentFriendBeens = presentFriendBeens;
	}
	public String getAwardsSize() {
		return awardsSize;
	}
	public void setAwardsSize(String awardsSize) {
		this.awardsSize = awardsSize;
	}

	public String getImagerUrl() {
		return imagerUrl;
	}

	public void setImagerUrl(String imagerUrl) {
		this.imagerUrl = imagerUrl;
	}

	/**
	 * Returns null until set, so a caller choosing between imagerUrl and this link must handle
	 * that case.
	 */
	public String getNotClickImgUrl() {
		return notClickImgUrl;
	}

	public void setNotClickImgUrl(String notClickImgUrl) {
		this.notClickImgUrl = notClickImgUrl;
	}
}
