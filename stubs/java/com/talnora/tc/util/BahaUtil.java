// Stand-in for the Baha (Gamer) login SDK as the account screens use it: signs in one local test user.
// Settings (system properties): stub.baha.user = the Baha id (default "baha1000001"),
// stub.baha.fail = a message: the sign-in fails with it; stub.baha.visible=false hides Baha login.
package com.talnora.tc.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BahaUtil {

    public interface Callback {
        void onSuccess(String bahaId);

        void onFail(String msg);
    }

    public static boolean isBahaVisibility(Context context) {
        return !"false".equals(System.getProperty("stub.baha.visible"));
    }

    public static void login(Activity activity, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String fail = System.getProperty("stub.baha.fail");
                if (fail != null) {
                    callback.onFail(fail);
                } else {
                    callback.onSuccess(System.getProperty("stub.baha.user", "baha1000001"));
                }
            }
        });
    }
}
