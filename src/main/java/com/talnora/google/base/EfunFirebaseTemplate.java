package com.talnora.google.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnora.google.EfunFirebaseInstanceIDService;

/**
 * Base of the push modules: each takes part in login, language change and logout, and keeps
 * its state in SharedPreferences.
 */
public abstract class EfunFirebaseTemplate {

    public abstract void loginIn(Context activity, EfunFirebaseBean bean);

    public abstract void changeLanguage(Context activity, EfunFirebaseBean bean);

    public abstract void loginOut(Context activity, EfunFirebaseBean bean);

    /** True when this device has a push token. */
    protected boolean hasToken(Context context) {
        String token = EfunFirebaseInstanceIDService.getToken_2(context);
        return token != null && !"".equals(token)
                && !EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType().equals(token);
    }

    protected void saveLocalCache(Context context, String spName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    /** The stored value, or TYPE_DEFAULT's marker when there is none. */
    protected String getLocalCacheByKey(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, EfunSharespaceValueEnum.TYPE_DEFAULT.getCurrentType());
    }
}
