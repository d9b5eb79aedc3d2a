package com.talnora.os.sdk.util;

import android.app.Activity;

/**
 * The same role synchronisation as com.talnora.tc.util.RedPersonHelper, which does the work.
 */
public class RedPersonHelper {

    public static void synchronizeRole(Activity activity, String userId, String serverCode) {
        com.talnora.tc.util.RedPersonHelper.synchronizeRole(activity, userId, serverCode);
    }
}
