// Stand-in for the Korean ads tracking SDK wrapper: logs each event with its role and values.
package com.talnora.kr.adsutil;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class EfunKrAdsUtils {

    private static final EfunKrAdsUtils INSTANCE = new EfunKrAdsUtils();

    public static EfunKrAdsUtils getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Activity activity, String parentEvent, String event, String userId, String serverCode,
                           String roleId, String roleName, String roleLevel, Bundle values) {
        Log.i("EfunKrAds", "event " + parentEvent + "/" + event + " user=" + userId + " server=" + serverCode
                + " role=" + roleId + "," + roleName + "," + roleLevel + " " + values);
    }
}
