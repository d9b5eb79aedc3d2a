package com.talnora.tc.util;

import android.content.Context;

/**
 * Event tracking of the account screens. The events go to the log; an event "WithDeny" is only
 * tracked after the user has denied a permission once.
 */
public class TrackUtil {

    private static boolean permissionDeny;

    public static void setPermissionDeny(boolean deny) {
        permissionDeny = deny;
    }

    public static void eventLog(Context context, String event) {
        LogUtil.i("track", event);
    }

    public static void eventLog(Context context, String event, String userId, String sign) {
        LogUtil.i("track", event + " userId=" + userId + " sign=" + sign);
    }

    public static void eventLogWithDeny(Context context, String event) {
        if (permissionDeny) {
            eventLog(context, event);
        }
    }

    public static void loginEvent(Context context, String userId) {
        eventLog(context, "login", userId, "");
    }
}
