/*
 * Holds a promotion-survey result: a time window, countdown values, a cycle flag and a list of
 * StoredGiftBean entries. Every scalar is kept as a String, so any numeric or date use needs
 * parsing by the caller.
 */
package com.talnora.invite.task.bean;

import java.util.ArrayList;

public class FrQueryPromotionSurveyBean extends BaseInviteBean {
	/**
	 * Times and countdowns are stored as raw strings, and the bean applies no format or range
	 * check to them.
	 */
	private String startTime;
	private String endTime;
	private String countDownDay;
	private String countDown;
	private String isPreviousCycle;
	private String promotionSurvey;
	/**
	 * Initialised empty so getStoredGiftBeens does not return null unless a null list is set.
	 */
	private ArrayList<StoredGiftBean> storedGiftBeens = new ArrayList<StoredGiftBean>();

	/**
	 * Stored independently of storedGiftBeens, and nothing here keeps it equal to that list's
	 * size.
	 */
	private String awardsSize;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCountDownDay() {
		return countDownDay;
	}

	public void setCountDownDay(String countDownDay) {
		this.countDownDay = countDownDay;
	}

	public String getCountDown() {
		return countDown;
	}

	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}

	public String getIsPreviousCycle() {
		return isPreviousCycle;
	}

	public void setIsPreviousCycle(String isPreviousCycle) {
		this.isPreviousCycle = isPreviousCycle;
	}

	public String getPromotionSurvey() {
		return promotionSurvey;
	}

	public void setPromotionSurvey(String promotionSurvey) {
		this.promotionSurvey = promotionSurvey;
	}

	public ArrayList<StoredGiftBean> getStoredGiftBeens() {
		return storedGiftBeens;
	}

	public void setStoredGiftBeens(ArrayList<StoredGiftBean> storedGiftBeens) {
		this.storedGiftBeens = storedGiftBeens;
	}

	public String getAwardsSize() {
		return awardsSize;
	}

	public void setAwardsSize(String awardsSize) {
		this.awardsSize = awardsSize;
	}


}
