/*
 * Posts a ranking reward collection request for one player's user, server and role. The
 * constructor only stores the values. execute adds them after the base execute step, sets the
 * endpoint on the preferred and spare URLs, and then posts, leaving the reply for getResponse.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.invite.task.constant.FunctionName;
import com.talnora.invite.task.constant.HttpParamsKey;

public class RankBatchReceiveRewardCmd extends BaseInviteCmd{

	public RankBatchReceiveRewardCmd(Context contexts,String uid, String serverCode,String roleid,String activityCode){
		super(contexts);
		this.uid = uid;
		this.serverCode = serverCode;
		this.roleid = roleid;
		this.activityCode = activityCode;
	}
	
	@Override
	public void execute() throws Exception {
		super.execute();
		// Here uid is sent under INVITEUSERID, not USERID.
		params.put(HttpParamsKey.INVITEUSERID, uid);
		params.put(HttpParamsKey.SERVERCODE, serverCode);
		params.put(HttpParamsKey.ROLEID, roleid);
		preferredUrl = checkUrl(preferredUrl, FunctionName.RANK_BATCHRECEIVEREWARD);
		sparedUrl= checkUrl(sparedUrl,FunctionName.RANK_BATCHRECEIVEREWARD);
		httpPost();

	}

	@Override
	protected String makeSignature() {
		return "";
	}

	@Override
	public String getResponse() {
		return response;
	}

}
