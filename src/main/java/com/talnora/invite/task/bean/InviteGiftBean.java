/*
 * Describes one reward entry as plain string fields. Unlike the response beans, it does not extend
 * BaseInviteBean, and it is the element type of InviteFindAllGiftsAndfriendsBean's gift list.
 */
package com.talnora.invite.task.bean;

public class InviteGiftBean {
	private String rewardCode;//奖励code,领取时需要
	/**
	 * Kept as a string, so whatever flag value the server sends is stored unchanged and must be
	 * compared as text.
	 */
	private String received;
	private String rewardCondition;
	private String rewardContent;
	private String  rewardConCount;//需要邀请满足的人数
	private String lotteryType;
	private String rewardName;
	/**
	 * A flag kept as text like the other fields. No default is applied here, so it stays null
	 * until set.
	 */
	private String isDefault;
	private String serial;

	/**
	 * Returns the raw string, so comparing it with an invited count needs both values parsed as
	 * numbers first.
	 */
	public String getRewardConCount() {
		return rewardConCount;
	}
	public void setRewardConCount(String rewardConCount) {
		this.rewardConCount = rewardConCount;
	}
	public String getRewardName() {
		return rewardName;
	}
	public void setRewardName(String rewardName) {
		this.rewardName = rewardName;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getRewardCode() {
		return rewardCode;
	}
	public void setRewardCode(String rewardCode) {
		this.rewardCode = rewardCode;
	}
	public String getRewardContent() {
		return rewardContent;
	}
	public void setRewardContent(String rewardContent) {
		this.rewardContent = rewardContent;
	}
	public String getReceived() {
		return received;
	}
	public void setReceived(String received) {
		this.received = received;
	}
	public String getRewardCondition() {
		return rewardCondition;
	}
	public void setRewardCondition(String rewardCondition) {
		this.rewardCondition = rewardCondition;
	}
	public String getLotteryType() {
		return lotteryType;
	}
	public void setLotteryType(String lotteryType) {
		this.lotteryType = lotteryType;
	}
}
