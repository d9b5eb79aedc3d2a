/*
 * Reads the tracking setup from app resources on every call, with nothing cached. getTrack maps
 * the region string to a new tracker. The is* methods tell which services to report to: AppsFlyer
 * and Facebook are decided by EfunHelper, the others by bool resources.
 */
package com.talnora.interfaces.util;

import android.content.Context;

import com.talnora.hktx.R;
import com.talnora.interfaces.feature.track.IEfunTrack;
import com.talnora.interfaces.feature.track.impl.EfunTrackDefault;
import com.talnora.interfaces.feature.track.impl.EfunTrackKR;
import com.talnora.interfaces.feature.track.impl.EfunTrackTW;
import com.talnora.tc.util.EfunHelper;

/**
 * Which tracker reports the game's events (string resource efun_track_region) and which tracking
 * services it reports to (bool resources efun_track_*; AppsFlyer and Facebook: EfunHelper's
 * settings).
 */
public class EfunConfigUtil {

    public static IEfunTrack getTrack(Context context) {
        // Matching is exact and case-sensitive: "tw" and "kr" pick their trackers, and anything
        // else, such as "TW" or "jp", gives EfunTrackDefault.
        String region = context.getString(R.string.efun_track_region);
        if ("tw".equals(region)) {
            return new EfunTrackTW();
        }
        if ("kr".equals(region)) {
            return new EfunTrackKR();
        }
        return new EfunTrackDefault();
    }

    public static boolean isAppsflyer(Context context) {
        return EfunHelper.addAppflyer(context);
    }

    public static boolean isFbEvent(Context context) {
        return EfunHelper.addFacebook(context);
    }

    /**
     * These three throw Resources.NotFoundException if the bool resource is missing from the
     * build.
     */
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
