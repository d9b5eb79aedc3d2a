/*
 * Reacts to S2S service callbacks by starting optional ad and push integrations. Each feature runs
 * only when its EfunHelper switch is on for the given context. The repeated callback refreshes the
 * dynamic URL, runs AppsFlyer and AdWords tracking, and schedules the alarm push. The single-run
 * callback only starts Facebook. The stop, destroy and once-for-ads callbacks do nothing.
 */
package com.talnora.tc.ads;

import android.content.Context;
import android.content.Intent;

import com.talnora.ads.callback.S2SListener;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.util.EfunHelper;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;

public class S2SAdvert implements S2SListener {

	@Override
	public void s2sonStopServic(Context context, Intent intent) {


	}

	@Override
	public void s2sonDestroy(Context context) {

	}

	@Override
	public void s2sRunEvery(Context context, Intent intent, int startId) {

		// The dynamic URL is checked before any of the switches, on every run of this callback.
		EfunDynamicHelper.checkDynamicUrl(context);

		if (EfunHelper.addAppflyer(context)) {
			AdvertUtil.AdsAppflyer.appFlyer(context);
		}
		if (EfunHelper.addAdWords(context)) {
			AdvertUtil.adsAdWords(context);
		}

		if(EfunHelper.addEfunAlarmPush(context)){
			// Both values are read from string resources and parsed with Integer.parseInt, which
			// throws NumberFormatException if a resource is not a whole number, e.g. "5" parses
			// but "5m" does not.
			int munite = Integer.parseInt(EfunResourceUtil.findStringByName(context, "EFUN_ALARMPUSH_BROADCAST_START"));
			int cycle = Integer.parseInt(EfunResourceUtil.findStringByName(context, "EFUN_ALARMPUSH_BROADCAST_CYCLE"));
			EfunLogUtil.logI("定時推送广播开始分鐘 --> "+munite);
			EfunLogUtil.logI("定時推送广播周期 --> "+cycle);
			EfunHelper.setAlarmPush(context, munite, cycle);
		}
	}

	@Override
	public void s2sResultRunOnlyOne(Context context) {

		if (EfunHelper.addFacebook(context)) {
			AdvertUtil.AdsFacebook.facebook(context);
		}

	}

	@Override
	public void onlyOnceForADS(Context context, Intent intent, int startId) {

	}
}
