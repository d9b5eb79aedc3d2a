/*
 * Sends the user's Facebook id to the ranking service along with the user id. execute adds both
 * after the base execute step, points the preferred and spare URLs at the update endpoint, and
 * then posts.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.invite.task.constant.FunctionName;
import com.talnora.invite.task.constant.HttpParamsKey;

public class RankUpdateTbingCmd  extends BaseInviteCmd{

	private String fbid;
	
	public RankUpdateTbingCmd(Context contexts, String uid,String fbid ) {
		super(contexts);
		this.uid = uid;
		this.fbid = fbid;
		
	}
	
	@Override
	public void execute() throws Exception {
		super.execute();
		params.put(HttpParamsKey.USERID, uid);
		params.put(HttpParamsKey.FBID, fbid);
		preferredUrl = checkUrl(preferredUrl, FunctionName.RANK_UPDATETBING);
		sparedUrl= checkUrl(sparedUrl,FunctionName.RANK_UPDATETBING);
		httpPost();

	}

	@Override
	protected String makeSignature() {
		return null;
	}

}
