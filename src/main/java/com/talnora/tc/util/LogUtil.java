/*
 * Each one-argument method falls back to the shared tag. w alone writes through android.util.Log
 * directly.
 */
package com.talnora.tc.util;

import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;

/**
 * Logging of the account screens under one tag, through the SDK's log (EfunLogUtil).
 */
public class LogUtil {

    private static final String TAG = "efun_twui4";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        EfunLogUtil.logI(tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        EfunLogUtil.logD(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        EfunLogUtil.logE(tag, msg);
    }

    /**
     * String.valueOf turns a null message into "null" instead of throwing.
     */
    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logJson(String json) {
        logJson(TAG, json);
    }

    public static void logJson(String tag, String json) {
        // The given tag becomes part of the message, and the line is always logged under TAG, for
        // example "synchronizeRole : {...}".
        i(TAG, tag + " : " + json);
    }
}
