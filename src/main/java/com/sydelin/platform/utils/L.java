/*
 * Logs debug text under a fixed tag, printing null as "null".
 */
package com.sydelin.platform.utils;

import com.talnora.core.tools.EfunLogUtil;

public class L {
    private static final String TAG = "platform";
    public static void d(String msg) {
        EfunLogUtil.logD(TAG, "" + msg);
    }
}
