package com.talnora.core.tools;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The SDK's log: info and debug lines can be switched off (SdkEfun switches both with its debug
 * flag); errors and warnings always go out. Tag "efun" unless one is given.
 */
public class EfunLogUtil {

    private static final String TAG = "efun";
    private static boolean debug = true;
    private static boolean info = true;

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableInfo(boolean enable) {
        info = enable;
    }

    public static void logI(String msg) {
        logI(TAG, msg);
    }

    public static void logI(String tag, String msg) {
        if (info) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logD(String msg) {
        logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logE(String msg) {
        logE(TAG, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logW(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void efunToast(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
