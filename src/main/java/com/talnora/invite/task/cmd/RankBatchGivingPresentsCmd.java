/*
 * Posts the rank_batchGivingPresents request for one player and several friends in a single call.
 * The constructor stores the ids. execute puts them under request keys after the base execute
 * step, points both URLs at the batch endpoint, and then posts.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.task.constant.FunctionName;
import com.talnora.invite.task.constant.HttpParamsKey;

public class RankBatchGivingPresentsCmd  extends BaseInviteCmd{

	private String fbid;
	
	private String friendfbids;
	
	public RankBatchGivingPresentsCmd(Context contexts,String uid ,String fbid,String friendfbids,String activityCode){
		super(contexts);
		this.uid = uid;
		this.fbid = fbid;
		this.friendfbids = friendfbids;
		this.activityCode = activityCode;
	}
	
	@Override
	public void execute() throws Exception {
		super.execute();
		params.put(HttpParamsKey.INVITEUSERID, uid);
		// The player's fbid goes under INVITEID and friendfbids under FRIENDUSERIDS, so the keys
		// the server reads do not match the field names here.
		params.put(HttpParamsKey.INVITEID, fbid);
		params.put(HttpParamsKey.FRIENDUSERIDS, friendfbids);
		preferredUrl = checkUrl(preferredUrl, FunctionName.RANK_BATCHGIVINGPRESENTS);
		sparedUrl= checkUrl(sparedUrl,FunctionName.RANK_BATCHGIVINGPRESENTS);
		httpPost();

	}

	@Override
	protected String makeSignature() {
		return EfunStringUtil.toMd5(appkey+timeStamp+uid+gamecode+activityCode,false);
	}

	@Override
	public String getResponse() {
		return response;
	}

}
