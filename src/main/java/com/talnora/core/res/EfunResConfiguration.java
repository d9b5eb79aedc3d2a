package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

/**
 * The game's SDK settings, read from string resources by name (res/values/core_strings.xml):
 * efunGameCode, efunAppKey, efunLanguage, efunAppPlatform, efunLoginPreferredUrl/SpareUrl,
 * efunFbPreferredUrl/SpareUrl. The SDK language set at run time ({@link #setSDKLanguage}) is kept
 * in Efun.db and wins over efunLanguage. Every getter keeps the application context in
 * {@link #mContext}, the context callers hand to the command executor.
 */
public class EfunResConfiguration {

    public static Context mContext;

    private static final String SDK_LANGUAGE = "EFUN_SDK_LANGUAGE";

    private static String read(Context context, String name) {
        if (context == null) {
            context = mContext;
        }
        if (context == null) {
            return "";
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return EfunResourceUtil.findStringByName(context, name);
    }

    public static String getGameCode(Context context) {
        return read(context, "efunGameCode");
    }

    public static String getAppKey(Context context) {
        return read(context, "efunAppKey");
    }

    public static String getAppPlatform(Context context) {
        return read(context, "efunAppPlatform");
    }

    /** The configured language, "ll_CC". */
    public static String getLanguage(Context context) {
        return read(context, "efunLanguage");
    }

    /** The language the SDK runs in: the one set by {@link #setSDKLanguage}, else the configured one. */
    public static String getSDKLanguage(Context context) {
        String configured = getLanguage(context);
        if (mContext == null) {
            return configured;
        }
        String set = EfunDatabase.getSimpleString(mContext, EfunDatabase.EFUN_FILE, SDK_LANGUAGE);
        return EfunStringUtil.isEmpty(set) ? configured : set;
    }

    public static void setSDKLanguage(Context context, String language) {
        read(context, "efunLanguage");
        EfunDatabase.saveSimpleInfo(mContext, EfunDatabase.EFUN_FILE, SDK_LANGUAGE, language);
    }

    public static String getLoginPreferredUrl(Context context) {
        return read(context, "efunLoginPreferredUrl");
    }

    public static String getLoginSpareUrl(Context context) {
        return read(context, "efunLoginSpareUrl");
    }

    public static String getFBPreferredUrl(Context context) {
        return read(context, "efunFbPreferredUrl");
    }

    public static String getFBSpareUrl(Context context) {
        return read(context, "efunFbSpareUrl");
    }
}
