/*
 * Posts a friend-help query to fr_friendHelp.shtml with the user id, a fixed SDK invitation type
 * and the start and end values passed in.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

public class FrFriendHelpCmd extends BaseInviteCmd {

	private String invitationType;
	private String start;
	private String end;

	public FrFriendHelpCmd(Context context, String uid, String activityCode,String start,String end) {
		super(context);
		this.uid = uid;
		this.activityCode = activityCode;
		invitationType = "SDK";
		this.start = start;
		this.end = end;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		params.put("userid", uid);
		params.put("invitationType", invitationType);
		// No range check is made on start and end, and they are sent as given.
		params.put("start", start);
		params.put("end", end);
		preferredUrl = checkUrl(preferredUrl, "fr_friendHelp.shtml");
		sparedUrl = checkUrl(sparedUrl, "fr_friendHelp.shtml");
		httpPost();
	}

	@Override
	protected String makeSignature() {

		// The range bounds are not signed. Only appkey, timestamp, activity code, game code and
		// uid are.
		return EfunStringUtil.toMd5(appkey + timeStamp + activityCode + gamecode + uid, false);
	}
}
