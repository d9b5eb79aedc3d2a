package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

/**
 * Posts a reward claim to fr_receiveReward.shtml for a user's role on a server, with the
 * invitation type set to SDK.
 */
public class FrReceiveRewardCmd extends BaseInviteCmd {

	private String isQueryRoleId;
	private String isSerial;
	private String invitationType;

	public FrReceiveRewardCmd(Context context, String uid, String serverCode, String roleid, String activityCode) {
		super(context);
		this.uid = uid;
		this.activityCode = activityCode;
		this.roleid = roleid;
		this.serverCode = serverCode;
		// Both flags are fixed to "0" and have no setter, so every request from this class sends
		// them that way.
		isQueryRoleId = "0";
		isSerial = "0";
		invitationType = "SDK";
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		params.put("userid", uid);
		params.put("roleid", roleid);
		params.put("serverCode", serverCode);
		params.put("isQueryRoleId", isQueryRoleId);
		params.put("isSerial", isSerial);
		params.put("invitationType", invitationType);
		preferredUrl = checkUrl(preferredUrl, "fr_receiveReward.shtml");
		sparedUrl = checkUrl(sparedUrl, "fr_receiveReward.shtml");
		httpPost();
	}

	@Override
	protected String makeSignature() {
		// Server code and role id are sent but left out of the signed string, which covers appkey,
		// timestamp, activity code, game code and uid.
		return EfunStringUtil.toMd5(appkey + timeStamp + activityCode + gamecode + uid, false);
	}
}
