// Stand-in for NetEase's push client (com.netease.pushclient): no push service; init gives a device id.
package com.netease.pushclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Plain stand-in of the push service client: init succeeds at once with a device id kept in the
 * app's preferences; the service switches have nothing to switch here. Local alarms: NativePushManager.
 */
public class PushManager {
    private static final String TAG = "NGPush";
    static Context context;
    private static String devId;

    public interface PushManagerCallback {
        void onInitSuccess();

        void onInitFailed(String errorMsg);
    }

    public static void init(Context ctx, PushManagerCallback callback) {
        context = ctx.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("netease_push", Context.MODE_PRIVATE);
        devId = sp.getString("dev_id", null);
        if (devId == null) {
            devId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("dev_id", devId).apply();
        }
        Log.i(TAG, "init, devId " + devId);
        callback.onInitSuccess();
    }

    public static void setNiepushMode(int niepushMode) {
    }

    public static void startService() {
    }

    public static void enableSound(boolean enable) {
    }

    public static void enableVibrate(boolean enable) {
    }

    public static void enableRepeatProtect(boolean enable) {
    }

    /** The device id, or null before init. */
    public static String getDevId() {
        return devId;
    }
}
