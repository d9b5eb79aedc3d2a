/*
 * Contract of a push feature implementation. Each method takes a Context, and calls that carry
 * login, role, switch, group or local-notice data also take an EfunPushEntity.
 */
package com.talnora.interfaces.feature.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.sdk.entrance.entity.EfunPushEntity;

/**
 * Push: token binding on login, the global, guild and topic switches, local notices, language.
 */
public interface IEfunPush {

    void onCreate(Context context, Bundle savedInstanceState);

    void onNewIntent(Context context, Intent intent);

    void onLogin(Context context, EfunPushEntity bean);

    void onLoginRole(Context context, EfunPushEntity bean);

    boolean efunPushGlobalState(Context context);

    void efunPushTriggerGlobal(Context context, EfunPushEntity bean);

    boolean efunPushGuildState(Context context, EfunPushEntity bean);

    void efunPushTriggerGuild(Context context, EfunPushEntity bean);

    void efunPushActiveGroup(Context context, EfunPushEntity bean);

    void efunPushScheduleLocal(Context context, EfunPushEntity bean);

    void efunPushCancelLocal(Context context, EfunPushEntity bean);

    /**
     * onChangeLanguage and onLogout take no entity, so whatever they need must come from the
     * Context or state kept by the implementation.
     */
    void onChangeLanguage(Context context);

    void onLogout(Context context);
}
