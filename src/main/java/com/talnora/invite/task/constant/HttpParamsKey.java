/*
 * Defines the parameter names under which command classes put values into params before posting.
 * Each string is sent exactly as written, so its spelling and case, such as userid versus
 * inviteUserId, must match what the server reads. Several commands send the same value under
 * different keys; for example, uid goes out as USERID in some requests and as INVITEUSERID in
 * others.
 */
package com.talnora.invite.task.constant;

public class HttpParamsKey {

	/**
	 * 邀请方编号
	 */
	public static final String INVITEUSERID ="inviteUserId";
	
	/**
	 * 邀请方角色id
	 */
	public static final String INVITEROLEID = "inviteRoleId";
	
	/**
	 * 邀请方角色名称
	 */
	public static final String INVITEROLENAME = "inviteRoleName";
	
	/**
	 * 邀请方游戏区编号
	 */
	public static final  String INVITESERVERCODE = "inviteServerCode";
	
	/**
	 * 邀请方facebookid
	 */
	public static final  String INVITEID = "inviteId";
	
	/**
	 * Lower-case "friendid", unlike the camel-case friend keys below; RankGivingPresentsCmd sends
	 * the friend's id under it.
	 */
	public static final String FRIENDID = "friendid";
	
	/**
	 * 好友游戏区编号
	 */
	public static final String FRIENDSERVERCODE = "friendServerCode";
	
	/**
	 * 好友角色编号
	 */
	public static final String FRIENDROLEID = "friendRoleId";
	
	/**
	 * 好友用户编号
	 */
	public static final String FRIENDUSERID = "friendUserId";
	
	public static final String USERID = "userid";
	
	public static final String GAMECODE = "gameCode";
	
	public static final String SIGNATURE = "signature";
	
	public static final String FBID = "fbId";
	
	public static final String THIRDID = "thirdid";
	
	public static final String SERVERCODE = "serverCode";
	
	public static final String ROLEID = "roleid";
	
	public static final String INVITEFBID = "invitefbid";
	
	public static final String FRIENDFBIDS = "friendfbids";
	
	public static final String INVITATIONTYPE = "invitationType";
	
	public static final String FRIENDSIDS = "friendsIds";
	
	public static final String FRIENDSUIDS = "friendsUids";
	
	/**
	 * RankBillboardCmd sends this value's mixed case exactly as written.
	 */
	public static final String RANKINGTYPE = "ranKingType";
	
	public static final String THIRDPLATE = "thirdPlate";
	
	public static final String PACKAGENAME = "packageName";
	
	public static final String APPPLATFORM = "appPlatform";
	
	public static final String VERSIONS = "versions";
	
	/**
	 * RankSavaEstablishFriendsCmd sends its comma-joined id list under this key, which is distinct
	 * from FRIENDFBIDS and FRIENDSIDS.
	 */
	public static final String FRIENDIDS ="friendids";  
	
	public static final String FRIENDUSERIDS = "friendUserIds";
	
	public static final String ACTIVITYCODE = "activityCode";
		
	public static final String TIMESTAMP = "timestamp";
	
	public static final String LANGUAGE = "language";
	
	public static final String TYPE = "type";
	
	public static final String REWARDCODE = "rewardCode";
	
	public static final String ISSERIAL = "isSerial";
	
	public static final String ISQUERYROLEID = "isQueryRoleId";
	
	/**
	 * Differs from INVITATIONTYPE; InviteWriteFbFriendsCmd sends its fixed "FB" under this key.
	 */
	public static final String INVITETYPE = "inviteType";
	
}
