/*
 * Requests ranking board data for a player. Besides uid, the constructor reads the app's package
 * name, platform and version name from the Context once, so execute sends the values captured at
 * construction. execute adds them, plus a fixed ranking type and third-party platform, after the
 * base execute step. It then sets the endpoint on both URLs and posts.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.task.constant.FunctionName;
import com.talnora.invite.task.constant.HttpParamsKey;

public class RankBillboardCmd extends BaseInviteCmd{

	private String rankingType;
	
	private String packageName;
	
	private String appPlatform;
	
	private String versions;
	
	private String thirdPlate;
	
	public RankBillboardCmd(Context contexts,String uid,String activityCode){
		super(contexts);
		this.uid = uid;
		this.activityCode = activityCode;
		
		// Both values are constants, so this command always asks for ranking type "all" on
		// platform "fb".
		this.rankingType = "all";
		this.thirdPlate = "fb";
		
		this.packageName = contexts.getPackageName();
		this.appPlatform = EfunResConfiguration.getAppPlatform(contexts);
		versions = EfunLocalUtil.getVersionName(contexts);
	}
	
	@Override
	public void execute() throws Exception {
		super.execute();
		params.put(HttpParamsKey.USERID, uid);
		params.put(HttpParamsKey.RANKINGTYPE, rankingType);
		params.put(HttpParamsKey.THIRDPLATE, thirdPlate);
		params.put(HttpParamsKey.PACKAGENAME, packageName);
		params.put(HttpParamsKey.APPPLATFORM, appPlatform);
		params.put(HttpParamsKey.VERSIONS, versions);
		preferredUrl = checkUrl(preferredUrl, FunctionName.RANK_BILLBOARD);
		sparedUrl= checkUrl(sparedUrl,FunctionName.RANK_BILLBOARD);
		httpPost();

	}

	@Override
	protected String makeSignature() {
		// The hash input is appkey, timeStamp, uid, gamecode and activityCode, concatenated in
		// that order; reordering them changes the digest.
		return EfunStringUtil.toMd5(appkey+timeStamp+uid+gamecode+activityCode,false);
	}

	@Override
	public String getResponse() {
		return response;
	}

}
