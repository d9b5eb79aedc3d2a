/*
 * Base for invite commands that build a signed form and POST it. execute() fills any unset URL,
 * game code, language and app key from dynamic URL data, resource configuration or language
 * settings. It then stamps the time and fills the shared params map. A subclass adds its own
 * fields, appends its endpoint through checkUrl and calls httpPost. makeSignature runs inside
 * execute, so every field it reads must be set before then.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.invite.controller.EfunLanguageEntity;
import com.talnora.invite.util.EfunLog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseInviteCmd extends EfunCommand {


	protected String preferredUrl;
	protected String sparedUrl;
	protected String gamecode;
	protected String language;
	protected String appkey;
	protected String timeStamp;
	protected String activityCode;

	protected String serverCode;
	protected String roleid;
	protected String uid;
	protected String response;
	protected Context context;
	protected Map<String, String> params;

	/**
	 * Only stores the context. Settings are resolved later in execute, so setters called before
	 * execute take priority over configured defaults.
	 */
	public BaseInviteCmd(Context context) {
		this.context = context;
	}

	@Override
	public void execute() throws Exception {
		// Recreated on every run. Subclasses call super.execute() first because entries put before
		// this point would go to the old map or hit null.
		params = new HashMap<String, String>();
		if (context == null) {
			EfunLog.e("BaseInviteCmd context is null");
		}
		if (TextUtils.isEmpty(preferredUrl)) {
			// Each URL comes from the dynamic URL bean first and from resource configuration only
			// if it is still empty.
			if (EfunDynamicUrl.getUrlBean(context) != null) {
				preferredUrl = EfunDynamicUrl.getUrlBean(context).getEfunFbPreferredUrl();
			}

			if (TextUtils.isEmpty(preferredUrl)) {
				preferredUrl = EfunResConfiguration.getFBPreferredUrl(context);
			}
		}

		if (TextUtils.isEmpty(sparedUrl)) {
			if (EfunDynamicUrl.getUrlBean(context) != null) {
				sparedUrl = EfunDynamicUrl.getUrlBean(context).getEfunFbSpareUrl();
			}
			if (TextUtils.isEmpty(sparedUrl)) {
				sparedUrl = EfunResConfiguration.getFBSpareUrl(context);
			}
		}
		if (TextUtils.isEmpty(gamecode)) {
			gamecode = EfunResConfiguration.getGameCode(context);
		}

		if (TextUtils.isEmpty(language)) {
			language = EfunLanguageEntity.getLanguage(context);
			if (TextUtils.isEmpty(language)) {
				language = EfunResConfiguration.getSDKLanguage(context);
			}
		}

		if (TextUtils.isEmpty(appkey)) {
			appkey = EfunResConfiguration.getAppKey(context);
		}

		// Milliseconds since the epoch as text. The same value is sent as timestamp and read by
		// makeSignature just below, so the two always match.
		timeStamp = System.currentTimeMillis() + "";
		params.put("gameCode", gamecode);
		params.put("signature", makeSignature());
		params.put("language", language);
		params.put("timestamp", timeStamp);
		// activityCode is sent only when non-empty, though subclasses may still include it in the
		// signed string.
		if (!TextUtils.isEmpty(activityCode)) {
			params.put("activityCode", activityCode);
		}
	}

	protected abstract String makeSignature();

	// Falls back to the spare URL when the preferred one gives no response.
	protected void httpPost() {
		if (!TextUtils.isEmpty(preferredUrl)) {
			EfunLog.i(" preferredUrl:" + preferredUrl + "  params:" + params);
			response = HttpRequest.post(preferredUrl, params);
		}
		if (TextUtils.isEmpty(response) && !TextUtils.isEmpty(sparedUrl)) {
			EfunLog.i(" spareUrl:" + sparedUrl + "  params:" + params);
			response = HttpRequest.post(sparedUrl, params);
		}
		EfunLog.i(" response : " + response);
	}

	@Override
	public String getResponse() {
		return response;
	}

	public static String checkUrl(String domain, String method) {
		if (TextUtils.isEmpty(domain)) {
			return "";
		}
		if (!domain.endsWith("/")) {
			domain = domain + "/";
		}
		return domain + method;
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

	public void setGamecode(String gamecode) {
		this.gamecode = gamecode;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}
}
