/*
 * Routes the game's push-notification requests to EfunFirebaseManager. These cover lifecycle
 * hooks, login and role binding, a global on/off switch, per-guild state, topic groups and local
 * notifications. No state lives in this class: every method builds a fresh EfunFirebaseManager and
 * forwards the relevant EfunPushEntity fields to it, so anything that must persist between calls
 * is kept by the manager. Methods that take a bean read it without a null check, so callers must
 * pass a non-null entity.
 */
package com.talnora.interfaces.feature.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.google.EfunFirebaseManager;
import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.entrance.entity.EfunPushEntity;

/**
 * push实现
 */
public class EfunPush implements IEfunPush {
    /**
     * Lifecycle hook that hands the context and saved state unchanged to a new manager instance.
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        mEfunFirebaseManager.onCreate(context, savedInstanceState);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        mEfunFirebaseManager.onNewIntent(context, intent);
    }

    /**
     * Binds push to the account with only the user id and store from the bean. Server code and
     * role id are passed separately through onLoginRole.
     */
    @Override
    public void onLogin(Context context, EfunPushEntity bean) {
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        mEfunFirebaseManager.efunLogin(context, bean.getUserId(), bean.getStore());
    }

    @Override
    public void onLoginRole(Context context, EfunPushEntity bean) {
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        mEfunFirebaseManager.efunLoginRole(context, bean.getUserId(), bean.getServerCode(), bean.getRoleId());
    }

    /** 全局推送的操作 */

    @Override
    public boolean efunPushGlobalState(Context context) {
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        return mEfunFirebaseManager.efunNoticeGetState(context);
    }

    @Override
    public void efunPushTriggerGlobal(Context context, EfunPushEntity bean) {
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        // Sets the account-wide switch for the user to bean.getNoticeState(). The bean's callback
        // is handed on, so the outcome reaches the caller through it rather than through a return
        // value.
        mEfunFirebaseManager.efunNoticeResetState(context, bean.getUserId(), bean.getNoticeState(), bean.getCallback());
    }

    /** 公会推送的操作 */

    @Override
    public boolean efunPushGuildState(Context context, EfunPushEntity bean) {
        boolean guildState;
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        // When efunGuildInit returns false, the guild goes through efunGuildResetState with notice
        // state and quit flag both false and no callback. True is then reported without reading
        // any stored value. The stored state is read back only when init succeeds.
        if (!mEfunFirebaseManager.efunGuildInit(context, bean.getUserId(), bean.getServerCode(), bean.getRoleId(), bean.getGuildId())) {
            // 初始化失败：把公会推送设置默认开，防止bug
            mEfunFirebaseManager.efunGuildResetState(context, bean.getUserId(), bean.getServerCode(), bean.getRoleId(), bean.getGuildId(), false, false, null);
            guildState = true;
        } else {
            // 初始化不失败，获取之前放到的数据
            guildState = mEfunFirebaseManager.efunGuildGetState(context, bean.getUserId(), bean.getServerCode(), bean.getRoleId(), bean.getGuildId());
        }
        return guildState;
    }

    @Override
    public void efunPushTriggerGuild(Context context, EfunPushEntity bean) {
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        // Unlike the fallback in efunPushGuildState, this passes the caller's notice state,
        // quit-guild flag and callback. Toggling guild push and leaving a guild therefore go
        // through the same manager call.
        mEfunFirebaseManager.efunGuildResetState(context, bean.getUserId(), bean.getServerCode(), bean.getRoleId(), bean.getGuildId(), bean.getNoticeState(), bean.getQuitGuild(), bean.getCallback());
    }

    @Override
    public void efunPushActiveGroup(Context context, EfunPushEntity bean) {
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        // Joins the topic named by bean.getTopicName() for this user, server and role; nothing is
        // returned to the caller.
        mEfunFirebaseManager.efunGroupJoin(context, bean.getUserId(), bean.getServerCode(), bean.getRoleId(), bean.getTopicName());
    }

    /** 本地推送的操作 */

    @Override
    public void efunPushScheduleLocal(Context context, EfunPushEntity bean) {
        EfunLocalPushEntity info;
        // A wait time of zero or below, such as 0 or -5, selects an immediate notification that
        // carries only title and body. A positive one, say 60, builds a delayed notification keyed
        // by bean.getKey() that also records user, role and server. That key is what
        // efunPushCancelLocal matches on later.
        if (bean.getWaitTime() <= 0) {
            //立即执行的推送
            info = new EfunLocalPushEntity.BuilderImmediatelyPush()
                    .setTitle(bean.getTitle())
                    .setBody(bean.getBody())
                    .build();
        } else {
            //延迟的推送
            info = new EfunLocalPushEntity.BuilderDelayedPush(bean.getKey())
                    .setTitle(bean.getTitle())
                    .setBody(bean.getBody())
                    .setWaitTime(bean.getWaitTime())
                    .setUserId(bean.getUserId())
                    .setRoleId(bean.getRoleId())
                    .setServerCode(bean.getServerCode())
                    .build();
        }

        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        mEfunFirebaseManager.efunLocalNoticeSendMessage(context, info);
    }

    @Override
    public void efunPushCancelLocal(Context context, EfunPushEntity bean) {
        EfunLocalPushEntity info;
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        //必须传递key值，以此来取消对应的推送
        if (bean.getKey() == null || "".equals(bean.getKey())) {
            Log.e("efun","key为空，无法删除本地推送");
			return;
        }

        // The delayed builder only wraps the key here; title, body and wait time stay unset
        // because removal needs nothing else.
        info = new EfunLocalPushEntity.BuilderDelayedPush(bean.getKey()).build();
        mEfunFirebaseManager.efunLocalNoticeRemoveByKey(context, info);
    }

    @Override
    public void onChangeLanguage(Context context) {
        // The user id comes from the stored login response rather than from a bean. If parsing
        // yields null, the id stays an empty string and the manager is still called with it.
        LoginParameters response= EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(context));
        String userId = "";
        if(response!=null){
            // Concatenating with an empty string turns whatever type getUserId returns into a
            // String.
            userId = ""+response.getUserId();
        }

        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        mEfunFirebaseManager.efunChangeLanguage(context, userId);
    }

    @Override
    public void onLogout(Context context) {
        // Only the context is passed; what gets cleared on logout is decided inside the manager.
        EfunFirebaseManager mEfunFirebaseManager = new EfunFirebaseManager();
        mEfunFirebaseManager.efunLogout(context);
    }
}
