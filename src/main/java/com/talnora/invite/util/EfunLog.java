/*
 * Routes info and error messages to EfunLogUtil, tagged with the current TAG value.
 */
package com.talnora.invite.util;

import com.talnora.core.tools.EfunLogUtil;

public class EfunLog {
    public static String TAG = "efunInvite";
    public static void i(String message){
        EfunLogUtil.logI(TAG, message);
    }
    public static void e(String message){
        EfunLogUtil.logE(TAG, message);
    }
}
