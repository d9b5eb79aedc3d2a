/*
 * Sends one Firebase Analytics event after three checks made in order. The context must be
 * non-null, the string resource efun_fbinvite_firebase_analytics must equal "true" in any letter
 * case, and the event name must be non-empty. If a check fails, the method logs and returns.
 */
package com.talnora.invite.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.invite.activity.InviteActivity;

public class EfunInviteAnalyticsUtil {

    public static void trackFirebaseEvent(Context context,String eventName,Bundle bundle){
        if(context == null){
            EfunLog.e("trackFirebaseEvent : context is null!");
            return;
        }
        String efun_fbinvite_firebase_analytics = EfunResourceUtil.findStringByName(context,"efun_fbinvite_firebase_analytics") ;
        if(!"true".equalsIgnoreCase(efun_fbinvite_firebase_analytics)){
            EfunLog.i("efun_fbinvite_firebase_analytics config is not set or not true!");
            return;
        }
        if(TextUtils.isEmpty(eventName)){
            EfunLog.e("trackFirebaseEvent : event is null!");
            return;
        }
        // Only a missing bundle gets the EfunUserId entry, taken from InviteActivity's entry
        // params. A bundle from the caller is sent as given.
        if(bundle == null){
            bundle = new Bundle();
            bundle.putString("EfunUserId", InviteActivity.getEntryParams().getUid());
        }
        EfunLog.i("trackFirebaseEvent , event : " + eventName + "  bundle : " + bundle.toString());
        EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(context,eventName,bundle);
    }

}
