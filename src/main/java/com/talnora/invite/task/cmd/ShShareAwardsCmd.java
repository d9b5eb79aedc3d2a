/*
 * Posts a share-award request for one user, server and role, with a type supplied by the caller.
 * isSerial and isQueryRoleId are always sent as "0", because only the constructor sets them.
 * execute fills params after the base execute step, sets the endpoint, and then posts.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.task.constant.FunctionName;
import com.talnora.invite.task.constant.HttpParamsKey;

public class ShShareAwardsCmd extends BaseInviteCmd{
    
	private String type;
	
	private String isSerial;
	
	private String isQueryRoleId;
	
	public ShShareAwardsCmd(Context contexts,String uid, String serverCode, String roleid,String activityCode, String type){
		super(contexts);
		this.uid = uid;
		this.activityCode = activityCode;
		this.serverCode = serverCode;
		this.roleid  = roleid;
		this.type = type;
		isQueryRoleId = "0";
		isSerial = "0";
	}
	
	@Override
	public void execute() throws Exception {
		super.execute();
		params.put(HttpParamsKey.USERID, uid);
		params.put(HttpParamsKey.SERVERCODE, serverCode);
		params.put(HttpParamsKey.ROLEID, roleid);
		params.put(HttpParamsKey.TYPE, type);
		params.put(HttpParamsKey.ISSERIAL, isSerial);
		params.put(HttpParamsKey.ISQUERYROLEID, isQueryRoleId);
		preferredUrl = checkUrl(preferredUrl, FunctionName.SH_SHAREAWARDS);
		sparedUrl= checkUrl(sparedUrl,FunctionName.SH_SHAREAWARDS);
		httpPost();
	}

	@Override
	protected String makeSignature() {
		// The hash order here is appkey, timeStamp, activityCode, gamecode, uid, unlike the rank
		// commands, which put uid before gamecode.
		return EfunStringUtil.toMd5(appkey+timeStamp+activityCode+gamecode+uid,false);
	}

}
