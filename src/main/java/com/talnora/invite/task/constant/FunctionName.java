/*
 * Holds the endpoint page names, each ending in .shtml, that command classes pass to checkUrl with
 * their preferred and spare URLs before posting. The prefixes group them as invite_, fr_, rank_
 * and sh_. Each string must match the server's page name exactly. Renaming a constant leaves
 * requests unchanged, but editing its string changes which endpoint is called.
 */
package com.talnora.invite.task.constant;

public class FunctionName {

	/**
	 * 同步绑定FB好友
	 */
	public static final String INVITE_SYNFRIENDS ="invite_synFriends.shtml";
	
	/**
	 * 是否绑定查询
	 */
	public static final String INVITE_BANDING = "invite_banding.shtml";
	
	/**
	 * 查询礼包与玩游戏的朋友
	 */
	public static final String INVITE_FINDALLGIFTSANDFRIENDS = "invite_findAllGiftsAndfriends.shtml";
	
	/**
	 * 领取礼包
	 */
	public static final String INVITE_RECEIVEDGIFTPACKAGE = "invite_receivedGiftPackage.shtml";
	
	/**
	 * 邀请好友填写FB号
	 */
	public static final String INVITE_WRITEFBFRIENDS = "invite_writeFbfriends.shtml";
		
	/**
	 * 邀请者主动发起邀请好友赠送礼物（多人）
	 */
	public static final String FR_BATCHGIVINGPRESENTS = "fr_batchGivingPresents.shtml";
	
	/**
	 * 被邀请方查询好友问卷结果
	 */
	public static final String FR_QUERYPROMOTIONSURVEY = "fr_queryPromotionSurvey.shtml";
	
	/**
	 * 被邀请方根据问卷结果领取奖励
	 */
	public static final String FR_RECEIVEREWARD = "fr_receiveReward.shtml";
	
	/**
	 * 请求游戏内好友帮助
	 */
	public static final String FR_FRIENDHELP = "fr_friendHelp.shtml";
	
	/**
	 * 批量领取好友奖励
	 */
	public static final String FR_BATCHRECEIVEFRIENDSREWARD = "fr_batchReceiveFriendsReward.shtml";
	
	//排行榜接口
	/**
	 * 排行榜-查询排行榜数据
	 */
	public static final String RANK_BILLBOARD = "rank_billboard.shtml";
	
	/**
	 * 排行榜-更新玩家的FB id
	 */
	public static final String RANK_UPDATETBING = "rank_updateTbing.shtml";
	
	/**
	 * 排行榜-保存玩游戏的好友
	 */
	public static final String RANK_SAVAESTABLISHFRIENDS = "rank_savaEstablishFriends.shtml";
	
	/**
	 * 排行榜-领取奖励
	 */
	public static final String RANK_BATCHRECEIVEREWARD = "rank_batchReceiveReward.shtml";
	/**
	 * 排行榜-赠送礼品
	 */
	public static final String RANK_GIVINGPRESENTS = "rank_givingPresents.shtml";
	/**
	 * 排行榜-赠送礼品(多个玩家)
	 */
	public static final String RANK_BATCHGIVINGPRESENTS = "rank_batchGivingPresents.shtml";
	
	/**
	 * Used by ShShareAwardsCmd, whose request adds type, isSerial and isQueryRoleId to the user,
	 * server and role values.
	 */
	public static final String SH_SHAREAWARDS = "sh_shareAwards.shtml";
	
}
