/*
 * Posts a batch-gift request to fr_batchGivingPresents.shtml with the user id, the friend uid and
 * id lists, an invite id and a fixed invitation type.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

public class FrBatchGivingPresentsCmd extends BaseInviteCmd {
	private String friendsUids;
	private String friendsIds;
	private String inviteId;
	private String invitationType;

	public FrBatchGivingPresentsCmd(Context context, String uid, String activityCode, String inviteId,
									String friendsUids, String friendsIds) {
		super(context);
		this.uid = uid;
		this.activityCode = activityCode;
		this.friendsUids = friendsUids;
		this.friendsIds = friendsIds;
		this.inviteId = inviteId;
		// Fixed to FB for this command, while several sibling commands send SDK.
		invitationType = "FB";
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		params.put("userid", uid);
		params.put("friendsUids", friendsUids);
		params.put("friendsIds", friendsIds);
		params.put("inviteId", inviteId);
		params.put("invitationType", invitationType);
		preferredUrl = checkUrl(preferredUrl, "fr_batchGivingPresents.shtml");
		sparedUrl = checkUrl(sparedUrl, "fr_batchGivingPresents.shtml");
		httpPost();
	}

	@Override
	protected String makeSignature() {
		// The hash input order is appkey, timestamp, activity code, game code, uid and friend
		// uids. friendsIds and inviteId are sent but not signed.
		return EfunStringUtil.toMd5(appkey + timeStamp + activityCode + gamecode + uid + friendsUids, false);
	}
}
