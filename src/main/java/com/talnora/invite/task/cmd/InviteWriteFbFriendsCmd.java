/*
 * Posts the inviter's Facebook id and the friends' Facebook ids, together with the user, server
 * and role, to the invite_writeFbfriends endpoint. The constructor only stores the values. execute
 * adds them to params after the base execute step, sets the endpoint on both the preferred and
 * spare URLs, and then posts. getResponse returns whatever response holds after that.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.task.constant.FunctionName;
import com.talnora.invite.task.constant.HttpParamsKey;
import com.talnora.invite.util.EfunLog;

public class InviteWriteFbFriendsCmd extends BaseInviteCmd{
	
	String invitefbid;
	String friendfbids;
	/**
	 * Fixed at "FB" and sent under INVITETYPE on every execute, because no constructor argument
	 * sets it.
	 */
	String inviteType = "FB";
	
	public InviteWriteFbFriendsCmd(Context contexts,String uid,String activityCode,
			String serverCode,String roleid,String invitefbid, String friendfbids) {
		super(contexts);
		
		this.activityCode = activityCode;
		this.uid = uid;
		this.roleid = roleid;
		this.serverCode  = serverCode;
        this.invitefbid = invitefbid;
        this.friendfbids = friendfbids;
		
	}

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		EfunLog.i("InviteWriteFbFriendsCmd execute");
		params.put(HttpParamsKey.USERID, uid);
		params.put(HttpParamsKey.SERVERCODE, serverCode);
		params.put(HttpParamsKey.ROLEID, roleid);
		params.put(HttpParamsKey.INVITEFBID, invitefbid);
		params.put(HttpParamsKey.FRIENDFBIDS, friendfbids);
		params.put(HttpParamsKey.INVITETYPE, inviteType);
		preferredUrl = checkUrl(preferredUrl, FunctionName.INVITE_WRITEFBFRIENDS);
		sparedUrl= checkUrl(sparedUrl,FunctionName.INVITE_WRITEFBFRIENDS);
		httpPost();

	}

	@Override
	protected String makeSignature() {
		// Hashes appkey, timeStamp and uid joined with no separators, so for uid 42 the hashed
		// text ends in 42. No other request value goes into this signature.
		return EfunStringUtil.toMd5(appkey+timeStamp+uid,false);
	}

}
