/*
 * Holds the invite switch settings passed to the invite screen, together with the string keys used
 * as their Intent extra names. It also builds activity codes by prefixing the configured game code
 * to a name chosen from activityNoticeType. startFbInvite writes these extras from a
 * SwitchInviteBean and a SelectBarSwitchEntity.
 */
package com.talnora.invite.controller;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;

public class SwitchEntity {

	/**
	 * These key strings are the extra names startFbInvite writes. They are public static and not
	 * final, so reassigning one would desynchronize the sender and any reader.
	 */
	public static String EXPLAINURL = "explainUrl";
	public static String INVITECONTENT = "inviteContent";
	public static String LIKEURL = "likeUrl";
	public static String ACTIVITYNOTICETYPE = "activityNoticeType";
	public static String FRIENDSPAY = "friendspay";
	public static String FBRANK = "fbrank";

	private String explainUrl;
	private String inviteContent;
	private String likeUrl;
	private String activityNoticeType;
	private String friendspay;
	private String fbrank;

	public String getExplainUrl() {
		return explainUrl;
	}

	public void setExplainUrl(String explainUrl) {
		this.explainUrl = explainUrl;
	}

	public String getInviteContent() {
		return inviteContent;
	}

	public void setInviteContent(String inviteContent) {
		this.inviteContent = inviteContent;
	}

	public String getLikeUrl() {
		return likeUrl;
	}

	public void setLikeUrl(String likeUrl) {
		this.likeUrl = likeUrl;
	}

	public String getActivityNoticeType() {
		return activityNoticeType;
	}

	public void setActivityNoticeType(String activityNoticeType) {
		this.activityNoticeType = activityNoticeType;
	}
	
	/**
	 * The literal is the receiver of equalsIgnoreCase, so a null activityNoticeType cannot throw.
	 * Null or unknown types fall to the FlawFbRank default. For example, type "serialfbinvite"
	 * with game code "abc" gives "abcSerialFbRank".
	 */
	public String getActivityCodeRank(Context context){
		String activitycode="FlawFbRank";
		if("FlawFbInvite".equalsIgnoreCase(activityNoticeType)){
			activitycode="FlawFbRank";
		}else if("SerialFbInvite".equalsIgnoreCase(activityNoticeType)){
			activitycode="SerialFbRank";
		}else if ("FbInvite".equalsIgnoreCase(activityNoticeType)){
			activitycode="FbRank";
		}
		String gameCode = EfunResConfiguration.getGameCode(context);
		activitycode = gameCode+activitycode;
		return activitycode;
	}
	
	/**
	 * Matching is case-insensitive, but the output always uses the canonical spelling. With game
	 * code "abc", type "FBINVITE" yields "abcFbInvite", and a null type yields "abcFlawFbInvite".
	 */
	public String getActivityCode(Context context){
		String activitycode="FlawFbInvite";
		if("FlawFbInvite".equalsIgnoreCase(activityNoticeType)){
			activitycode="FlawFbInvite";
		}else if("SerialFbInvite".equalsIgnoreCase(activityNoticeType)){
			activitycode="SerialFbInvite";
		}else if ("FbInvite".equalsIgnoreCase(activityNoticeType)){
			activitycode="FbInvite";
		}
		String gameCode = EfunResConfiguration.getGameCode(context);
		activitycode = gameCode+activitycode;
		return activitycode;
	}

	/**
	 * Unlike the other two builders, this one ignores activityNoticeType: with game code "abc" it
	 * always returns "abcFriendsPay".
	 */
	public String getActivityCodePay(Context context){
		String activitycode="FriendsPay";
		String gameCode = EfunResConfiguration.getGameCode(context);
		activitycode = gameCode+activitycode;
		return activitycode;
	}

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
