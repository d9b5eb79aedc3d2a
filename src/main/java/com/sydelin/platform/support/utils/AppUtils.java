package com.sydelin.platform.support.utils;

import android.content.Context;

import com.talnora.core.tools.EfunLocalUtil;

public class AppUtils {

    /** The app's versionName, or "" when it has none. */
    public static String getAppVersionName(Context context) {
        return EfunLocalUtil.getVersionName(context);
    }
}
