/*
 * Launches the Facebook invite feature. It records an analytics event, stores the requested
 * language, shows a progress dialog and requests three switches in one call. The switch callback
 * decides among three outcomes: a toast when no invite switch came back, InviteActivity when the
 * switch is open, or a view Intent to the server's jump URL when it is closed. The overloads first
 * register optional callbacks in static holders, then run the same flow, so callbacks are in place
 * before the activity starts. Language, share callback and feed callback all live in process-wide
 * static state.
 */
package com.talnora.invite.entry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.controller.EfunLanguageEntity;
import com.talnora.invite.controller.SelectBarSwitchEntity;
import com.talnora.invite.controller.SwitchEntity;
import com.talnora.invite.listener.FbInviteFeedCallback;
import com.talnora.invite.listener.shareCallback.EfunShareLisetner;
import com.talnora.invite.listener.shareCallback.OnEfunInviteShareCallBack;
import com.talnora.invite.util.EfunInviteAnalyticsUtil;
import com.talnora.invite.util.EfunLog;
import com.talnora.invite.util.EfunResourceHelper;
import com.talnora.invite.util.EfunResponseHelper;
import com.talnora.platform.login.comm.bean.SwitchInviteBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

public class EfunFaceBookInviteEntry {

    /**
     * Created on first getInstance call and reused afterwards; there is no locking around the null
     * check.
     */
    private static EfunFaceBookInviteEntry fbInviteEntry;

    public static EfunFaceBookInviteEntry getInstance() {
        if (fbInviteEntry == null) {
            fbInviteEntry = new EfunFaceBookInviteEntry();
        }
        return fbInviteEntry;
    }

    public static void startFbInvite(final Context context, final String uid, final String language, final String roleid,
            final String rolename, final String servercode, String useName) {
    	// The event carries the user id and server code. It is sent before the switch request, so
    	// every launch is tracked even if the switch later fails.
    	Bundle b = new Bundle();
    	b.putString("EfunUserId", uid);
    	b.putString("Servercode", servercode);
    	EfunInviteAnalyticsUtil.trackFirebaseEvent(context, "fb_invite_friend", b);
        //保存当前语言环境
        EfunLanguageEntity.setLanguage(language);
        // The dialog can be cancelled with Back but not by touching outside. Cancelling only hides
        // it, because no cancel listener is set and the callback below still runs when the
        // response arrives.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        // The comma-separated type names fetch the invite, fbRank and friendsPay switches in a
        // single request.
        EfunSwitchHelper.switchInitByTypeNames(context, "invite,fbRank,friendsPay", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters parameters) {
                // The dialog is dismissed before branching, so it closes in all three outcomes.
                if (dialog != null)
                    dialog.dismiss();
                SwitchInviteBean switchInviteBean = parameters.getSwitchInviteBean();
                // The select-bar values are parsed from the raw response before the branch and are
                // only used when the invite switch is open.
                SelectBarSwitchEntity selectBarSwitchEntity = EfunResponseHelper.getSelectBarSwitchEntity(parameters.getResponse());

                if (switchInviteBean == null) {
                    showNullSwitchTaost(context);
                } else if (switchInviteBean.isOpen()) {
                    Intent it = new Intent(context, InviteActivity.class);
                    Bundle bundle = new Bundle();
                    it.putExtras(bundle);
                    it.putExtra("uid",uid);
                    it.putExtra("roleid",roleid);
                    it.putExtra("language",language);
                    it.putExtra("rolename",rolename);
                    it.putExtra("servercode",servercode);

                    it.putExtra(SwitchEntity.EXPLAINURL, switchInviteBean.getExplainUrl());
                    it.putExtra(SwitchEntity.INVITECONTENT, switchInviteBean.getFbInviteContent());
                    it.putExtra(SwitchEntity.LIKEURL, switchInviteBean.getFbLikeUrl());
                    it.putExtra(SwitchEntity.ACTIVITYNOTICETYPE, switchInviteBean.getActivityNoticeType());
                    it.putExtra(SwitchEntity.FBRANK, selectBarSwitchEntity.getFbrank());
                    it.putExtra(SwitchEntity.FRIENDSPAY, selectBarSwitchEntity.getFriendspay());

                    context.startActivity(it);
                }else {
                    // When the switch is closed, the server-supplied jump URL is opened with
                    // ACTION_VIEW. An empty or null URL means nothing else happens.
                    String jumpUrl = switchInviteBean.getJumpUrl();

                    if (!TextUtils.isEmpty(jumpUrl)) {
                        EfunLog.i("invite switch is not open, jumpUrl: " + jumpUrl);

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri mUri;
                        // Facebook "facewebmodal" deep links are kept only for an installed
                        // Facebook app whose version code meets the threshold below.
                        if (jumpUrl.startsWith("fb://facewebmodal/f?href=")) {
                            int versionCode = 0;
                            try {
                                // If the Facebook app is not installed, the exception is caught
                                // and versionCode stays 0. The prefix is then stripped and the
                                // plain web address inside is opened instead.
                                versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            if (versionCode >= 3002850) {
                                mUri = Uri.parse(jumpUrl);
                            } else {
                                // older Facebook apps: strip the "fb://facewebmodal/f?href=" prefix
                                mUri = Uri.parse(jumpUrl.substring(25));
                            }
                        } else {
                            // Any other scheme, such as an http link, is opened exactly as given.
                            mUri = Uri.parse(jumpUrl);
                        }
                        intent.setData(mUri);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }
    
    /**
     * A null share callback leaves any previously registered one in place, because the holder is
     * only written when a callback is given.
     */
    public static void startFbInvite(Context _context, String _uid,
			String _language, String _roleid, String _rolename,String _servercode,String useName , OnEfunInviteShareCallBack callBack) {
    	if(callBack!=null){
    		EfunShareLisetner.setCallBack(callBack);
    	}
		startFbInvite(_context, _uid, _language, _roleid, _rolename, _servercode,useName);
    	
    }

    /**
     * Registers the Facebook feed callback on the FbInviteFeedCallback singleton before the shared
     * flow; a null argument keeps the earlier registration.
     */
    public static void startFbInvite(Context _context, String _uid,
                                     String _language, String _roleid, String _rolename, String _servercode, String useName, FbInviteFeedCallback.EfunFBCallBack efunFBCallBack) {
        if (efunFBCallBack != null) {
            FbInviteFeedCallback.getInstance().setEfunFBCallBack(efunFBCallBack);
        }
        startFbInvite(_context, _uid, _language, _roleid, _rolename, _servercode, useName);
    }

    /**
     * Combines both registrations: the share callback first, then the feed callback, each skipped
     * when null, then the same launch flow.
     */
    public static void startFbInvite(Context _context, String _uid,
                                     String _language, String _roleid, String _rolename, String _servercode, String useName, FbInviteFeedCallback.EfunFBCallBack efunFBCallBack, OnEfunInviteShareCallBack shareCallBack) {
        if (shareCallBack != null) {
            EfunShareLisetner.setCallBack(shareCallBack);
        }
        if (efunFBCallBack != null) {
            FbInviteFeedCallback.getInstance().setEfunFBCallBack(efunFBCallBack);
        }
        startFbInvite(_context, _uid, _language, _roleid, _rolename, _servercode, useName);
    }
    

    /**
     * The toast text is looked up by resource name. If that string is missing or empty, neither
     * the toast nor the warning log is emitted.
     */
    protected static void showNullSwitchTaost(Context context) {
        String toastString = EfunResourceHelper.findStringByName(context, "com_talnora_invite_switch_null_toast");
        if (!TextUtils.isEmpty(toastString)) {
            Toast.makeText(context, toastString, Toast.LENGTH_LONG).show();

            EfunLogUtil.logW("switchInviteBean is null in response");
        }
    }
}
