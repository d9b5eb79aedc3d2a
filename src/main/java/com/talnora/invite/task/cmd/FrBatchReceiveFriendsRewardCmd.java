/*
 * Posts a batch claim of friend rewards to fr_batchReceiveFriendsReward.shtml, sending the user,
 * server code, role id and friend uids on top of the base params.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

public class FrBatchReceiveFriendsRewardCmd extends BaseInviteCmd {

	private String friendsUids;

	public FrBatchReceiveFriendsRewardCmd(Context context, String uid, String serverCode, String roleid, String activityCode, String friendsUids) {
		super(context);
		this.uid = uid;
		this.activityCode = activityCode;
		this.serverCode = serverCode;
		this.roleid = roleid;
		this.friendsUids = friendsUids;
	}
	@Override
	public void execute() throws Exception {
		super.execute();
		// The key here is userId with a capital I, while several sibling commands send userid.
		params.put("userId", uid);
		params.put("serverCode", serverCode);//区服
		params.put("roleid", roleid);
		params.put("friendsUids", friendsUids);
		preferredUrl = checkUrl(preferredUrl, "fr_batchReceiveFriendsReward.shtml");
		sparedUrl = checkUrl(sparedUrl, "fr_batchReceiveFriendsReward.shtml");
		httpPost();
	}

	@Override
	protected String makeSignature() {
		// serverCode and roleid are sent but are not part of the signed string.
		return EfunStringUtil.toMd5(appkey + timeStamp + activityCode + gamecode + uid + friendsUids , false);
	}

}
