/*
 * Posts a single gift from the player to one friend on the ranking board. The player's fbid, role,
 * name, server and uid go under invite-prefixed keys. The friend's id, server, role and user id go
 * under friend-prefixed keys. Values are only stored at construction and are put into params
 * during execute, after the base execute step and before httpPost.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.task.constant.FunctionName;
import com.talnora.invite.task.constant.HttpParamsKey;

public class RankGivingPresentsCmd extends BaseInviteCmd{

	private String mFbid;
	
	private String roleName;
	
	private String friendid;
	
	private String friendServerCode;
	
	private String friendRoleId;
	
	private String friendUserId;
	
	/**
	 * Argument order matters: of the eleven parameters, ten are Strings, so swapping two, such as
	 * roleid and roleName, still compiles but sends the wrong values.
	 */
	public RankGivingPresentsCmd(Context contexts,String uid,String serverCode,String roleid,
			String roleName,String fbid,String activityCode,String friendid, String friendServerCode,
			String friendRoleId,String friendUserId){
		super(contexts);
		this.uid = uid;
		this.serverCode = serverCode;
		this.roleid = roleid;
		this.activityCode = activityCode;
		this.mFbid = fbid;
		this.roleName = roleName;
		this.friendid = friendid;
		this.friendServerCode = friendServerCode;
		this.friendRoleId = friendRoleId;
		this.friendUserId = friendUserId;
	}
	
	@Override
	public void execute() throws Exception {
		super.execute();
		params.put(HttpParamsKey.INVITEID, mFbid);
		params.put(HttpParamsKey.INVITEROLEID, roleid);
		params.put(HttpParamsKey.INVITEUSERID, uid);
		params.put(HttpParamsKey.INVITEROLENAME, roleName);
		params.put(HttpParamsKey.INVITESERVERCODE, serverCode);
		params.put(HttpParamsKey.FRIENDID, friendid);
		params.put(HttpParamsKey.FRIENDSERVERCODE, friendServerCode);
		params.put(HttpParamsKey.FRIENDROLEID, friendRoleId);
		params.put(HttpParamsKey.FRIENDUSERID, friendUserId);
		preferredUrl = checkUrl(preferredUrl, FunctionName.RANK_GIVINGPRESENTS);
		sparedUrl= checkUrl(sparedUrl,FunctionName.RANK_GIVINGPRESENTS);
		httpPost();

	}

	@Override
	protected String makeSignature() {
		return EfunStringUtil.toMd5(appkey+timeStamp+uid+gamecode+activityCode,false);
	}

}
