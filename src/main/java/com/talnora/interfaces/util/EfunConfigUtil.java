package com.talnora.interfaces.util;

import android.content.Context;

import com.talnora.hktx.R;

/**
 * Which tracking services this build reports to (bool resources efun_track_*).
 */
public class EfunConfigUtil {

    public static boolean isAppsflyer(Context context) {
        return context.getResources().getBoolean(R.bool.efun_track_appsflyer);
    }

    public static boolean isFbEvent(Context context) {
        return context.getResources().getBoolean(R.bool.efun_track_facebook);
    }

    public static boolean isFirebase(Context context) {
        return context.getResources().getBoolean(R.bool.efun_track_firebase);
    }

    public static boolean isMadAds(Context context) {
        return context.getResources().getBoolean(R.bool.efun_track_madads);
    }

    public static boolean isAdjust(Context context) {
        return context.getResources().getBoolean(R.bool.efun_track_adjust);
    }
}
