/*
 * Posts a promotion-survey query to fr_queryPromotionSurvey.shtml for one user and activity, with
 * the invitation type fixed to SDK.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;

public class FrQueryPromotionSurveyCmd extends BaseInviteCmd {

	private String invitationType;

	public FrQueryPromotionSurveyCmd(Context context, String uid, String activityCode) {
		super(context);
		this.uid = uid;
		this.activityCode = activityCode;
		invitationType = "SDK";
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		params.put("userid", uid);
		// Puts activityCode even when it is empty, unlike the base step, which adds it only when
		// non-empty.
		params.put("activityCode", activityCode);
		params.put("invitationType", invitationType);
		preferredUrl = checkUrl(preferredUrl, "fr_queryPromotionSurvey.shtml");
		sparedUrl = checkUrl(sparedUrl, "fr_queryPromotionSurvey.shtml");
		httpPost();
	}

	@Override
	protected String makeSignature() {
		// Signed over appkey, timestamp, activity code, game code and uid, in that order.
		return EfunStringUtil.toMd5(appkey + timeStamp + activityCode + gamecode + uid, false);
	}

	@Override
	public String getResponse() {
		return response;
	}
}
