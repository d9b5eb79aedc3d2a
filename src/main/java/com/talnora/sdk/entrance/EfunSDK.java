/*
 * A process-wide singleton that forwards the host activity's lifecycle calls and the game's
 * requests to the modules doing the work. Its only state of its own is one EfunInvite instance,
 * shared by initial, onActivityResult and onDestroy and by every invite, friend and authorise
 * call. A successful login also registers the user with push. The floating platform is started
 * from the stored login response plus the role data the caller passes. Lifecycle hooks mostly pass
 * straight to PlatformManager, and onStart and onRestart do nothing.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.feature.push.EfunPush;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.os.extra.EfunPayImpl;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.interfaces.feature.invite.EfunInvite;
import com.talnora.interfaces.feature.share.util.EfunFacebookShare;
import com.talnora.invite.controller.EfunLanguageEntity;
import com.talnora.sdk.entrance.constant.EfunInvitationType;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPushEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.sydelin.platform.entrance.PlatformManager;
import com.talnora.sdk.callback.EfunBindCallback;
import com.sydelin.platform.entrance.impl.OnEfunFloatBtnItemClickLinstener;
import com.sydelin.platform.entrance.impl.OnSummaryPageCloseCallBack;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.Constants;

import java.util.HashMap;

/**
 * The SDK's entrance: the channel (SdkEfun) makes every call here, and each call is handed to the
 * module that does the work: account screens (com.talnora.tc), the floating platform
 * (com.sydelin.platform), friend invite and share, tracking, payment, push and language.
 */
public class EfunSDK {
    private static final String TAG = "EfunSDK";
    /**
     * volatile is needed for the double-checked locking in getInstance: without it another thread
     * could see a reference to an EfunSDK whose construction has not finished.
     */
    private static volatile EfunSDK instance;

    public static EfunSDK getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (EfunSDK.class) {
                if (instance == null) {
                    instance = new EfunSDK();
                }
            }
        }
        return instance;
    }

    /**
     * A single EfunInvite per SDK, so the object that runs an invite call is the same one that
     * received init and that later receives onActivityResult and onDestroy.
     */
    private final EfunInvite efunInvite = new EfunInvite();

    /**
     * Private, so getInstance is the only way to obtain the SDK.
     */
    private EfunSDK() {
    }

    // ---- set-up and lifecycle ----

    /** SDK init: settings, dynamic domain and switches, the social SDKs. */
    public void initial(Activity activity) {
        // Logs the game code and the language as configured at this moment; efunSetLanguage
        // changes the language later.
        EfunLogUtil.logI(TAG, "initial, game " + EfunResConfiguration.getGameCode(activity)
                + ", language " + EfunResConfiguration.getSDKLanguage(activity));
        EfunTwuiEntrance.init(activity);
        efunInvite.init(activity);
    }

    /** Starts push. */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        EfunLogUtil.logI(TAG, "onCreate");
        // EfunPush is created fresh here and in login, member centre and language change; EfunSDK
        // keeps no push object between calls.
        new EfunPush().onCreate(activity, savedInstanceState);
    }

    public void onDestroy(Activity activity) {
        EfunLogUtil.logI(TAG, "onDestroy");
        // the platform goes with efunDestoryPlatform, which SdkEfun.exit calls just before
        efunInvite.onDestroy(activity);
    }

    /** The account screens and the platform ask for their own permissions; nothing to hand on. */
    public void efunRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        EfunLogUtil.logD(TAG, "efunRequestPermissionResult " + requestCode);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        EfunLogUtil.logD(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Every result goes to both the invite module and the platform, without filtering on
        // requestCode.
        efunInvite.onActivityResult(activity, requestCode, resultCode, data);
        PlatformManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onResume(Activity activity) {
        PlatformManager.getInstance().resume(activity);
    }

    public void onPause(Activity activity) {
        // onPause and onStop both call pauseAndStop, so an activity that pauses and then stops
        // calls it twice in a row.
        PlatformManager.getInstance().pauseAndStop(activity);
    }

    public void onStop(Activity activity) {
        PlatformManager.getInstance().pauseAndStop(activity);
    }

    /**
     * No work on start or restart; onResume covers the platform.
     */
    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    // ---- account ----

    public void efunLogin(final Activity activity, final EfunLoginEntity entity) {
        EfunLogUtil.logI(TAG, "efunLogin");
        EfunTwuiEntrance.login(activity, new OnEfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters params) {
                // Push registration happens only for the success code or ALREADY_EXIST, with store
                // "google" and the numeric user id turned into a string. Null params or any other
                // code skip push, but the game's callback below still runs.
                if (params != null && (Constants.Result.RETURN_SUCCESS.equals(params.getCode()) || Constants.Result.ALREADY_EXIST.equals(params.getCode()))) {
                    new EfunPush().onLogin(activity, new EfunPushEntity.Builder(String.valueOf(params.getUserId()))
                            .store("google").build());
                }
                // Runs for every outcome, including null params, so the entity's login callback
                // must be non-null.
                entity.getEfunLoginCallback().onFinishLoginProcess(params);
            }
        });
    }

    public void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity) {
        EfunLogUtil.logI(TAG, "efunMemberCenter");
        // The lambda runs when the user logs out in the account manager. Push logout comes first,
        // then the game is told with type 2 and a null object. A null member-centre callback is
        // skipped.
        EfunTwuiEntrance.startAccountManager(activity, () -> {
            new EfunPush().onLogout(activity);
            if (entity.getMemberCenterCallback() != null) {
                entity.getMemberCenterCallback().onProcessFinished(2, null);
            }
        });
    }

    public void efunCustomerService(Activity activity, EfunCustomerServiceEntity entity) {
        EfunLogUtil.logI(TAG, "efunCustomerService");
        // Only user, server, role id, role name and VIP level go to customer service; the entity's
        // server name, role level and credit id are not passed on.
        EfunTwuiEntrance.startCustomerService(activity, new EfunCustomerServiceBean(entity.getUserId(), entity.getServerCode(),
                entity.getRoleId(), entity.getRoleName(), entity.getVipLevel()));
    }

    public void efunBind(Activity activity, EfunBindEntity entity) {
        // The binding type is only logged; the summary page opens whatever its value.
        EfunLogUtil.logI(TAG, "efunBind " + entity.getBindingType());
        final EfunBindCallback bindCallback = entity.getEfunBindCallback();
        PlatformManager.getInstance().startSummaryPage(activity, new OnSummaryPageCloseCallBack() {
            @Override
            public void callBack() {
                if (bindCallback != null) {
                    // Fires only when the summary page closes, always with result 0 and "closed",
                    // so it does not report whether a binding took place.
                    bindCallback.onBindResult(0, "closed");
                }
            }
        });
    }

    /** The SDK's language: what EfunResConfiguration.getSDKLanguage answers from now on. */
    public void efunSetLanguage(Activity activity, EfunLanguageEnum language) {
        EfunLogUtil.logI(TAG, "efunSetLanguage " + language);
        // The enum's name, for example "en_US", is stored in the configuration and in the invite
        // module's language. Push is then told of the change.
        EfunResConfiguration.setSDKLanguage(activity, language.name());
        EfunLanguageEntity.setLanguage(language.name());
        new EfunPush().onChangeLanguage(activity);
    }

    // ---- payment and tracking ----

    public void efunPay(Activity activity, EfunPayEntity entity) {
        EfunLogUtil.logI(TAG, "efunPay " + entity.getPayType());
        // Payment receives the entity together with the preferred payment URL held by the account
        // module.
        EfunPayImpl.pay(activity, entity, EfunTwuiEntrance.getEfunPayPreferredUrl(activity));
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        EfunLogUtil.logD(TAG, "efunTrackEvent " + entity.getEvent());
        // The tracking implementation is whichever one EfunConfigUtil.getTrack returns for this
        // activity.
        EfunConfigUtil.getTrack(activity).trackingEvent(activity, entity);
    }

    // ---- social ----

    public void efunInvitation(Activity activity, EfunInvitationEntity entity) {
        efunInvite.invite(activity, entity);
    }

    public void inviteFriends(Activity activity, EfunInvitationEntity entity) {
        efunInvite.inviteFriends(activity, entity);
    }

    public void fetchPlayingFriends(Activity activity, EfunInvitationEntity entity) {
        efunInvite.fetchPlayingFriends(activity, entity);
    }

    public void authorizeLogin(Activity activity, EfunInvitationEntity entity) {
        efunInvite.authorizeLogin(activity, entity);
    }

    public void efunShare(Activity activity, EfunShareEntity entity) {
        EfunFacebookShare.share(activity, entity);
    }

    // ---- floating platform ----

    public void efunShowPlatform(Activity activity, EfunPlatformEntity entity) {
        EfunLogUtil.logI(TAG, "efunShowPlatform");
        // The stored login response is parsed on each call. If it yields null, for example before
        // any login, sign, timestamp and loginType are left out of the map.
        LoginParameters login = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", entity.getUserId());
        params.put("gameCode", EfunResConfiguration.getGameCode(activity));
        params.put("serverCode", entity.getServerCode());
        params.put("roleId", entity.getRoleId());
        // The role level goes under the key "efunLevel"; the other keys carry the entity's values
        // under their own names.
        params.put("efunLevel", entity.getRoleLevel());
        params.put("creditId", entity.getCreditId());
        params.put("language", EfunResConfiguration.getSDKLanguage(activity));
        if (login != null) {
            params.put("sign", login.getSign());
            // The login timestamp is sent as a string, like every other value except the listener.
            params.put("timestamp", String.valueOf(login.getTimestamp()));
            params.put("loginType", login.getLoginType());
        }
        // the dropdown's "fb" item opens the SDK's Facebook invite screen for this role
        params.put("fbButtonCallBack", (OnEfunFloatBtnItemClickLinstener) itemType -> efunInvitation(activity,
                EfunInvitationEntity.getSdkInviteEntity(EfunInvitationType.EFUN_INVITE_FACEBOOK, entity.getUserId(),
                        entity.getServerCode(), entity.getRoleId(), entity.getRoleName(), entity.getRoleLevel(), null, null)));
        // The fb listener above ignores itemType and builds its invite with a null caption and a
        // null callback, so no invite result reaches the game from the platform.
        PlatformManager.getInstance().startPlatform(activity, params);
    }

    public void efunDestoryPlatform(Activity activity) {
        // Called from the channel's exit just before onDestroy, which tears down only the invite
        // module.
        PlatformManager.getInstance().destory(activity);
    }
}
