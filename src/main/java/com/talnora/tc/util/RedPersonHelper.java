/*
 * Builds a signed POST to the login domains and sends it on a worker thread. The answer or failure
 * is only logged, so callers get no result. The signature is the MD5 of the app key, timestamp,
 * user id, server code and game code, joined in that order.
 */
package com.talnora.tc.util;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/** Tells the login domain which server the player's role is on (red_synchronizeRole.shtml). */
public class RedPersonHelper {

    public static void synchronizeRole(Context context, String userId, String serverCode) {
        String gameCode = EfunResConfiguration.getGameCode(context);
        // The time is read once, because the same value must go into both the params and the
        // signature.
        String timestamp = "" + System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("serverCode", serverCode);
        params.put("gameCode", gameCode);
        params.put("timestamp", timestamp);
        // Any change to the order or to a part changes the hash. For example, app key "k",
        // timestamp "1", user "2", server "3" and game "4" hash the string "k1234".
        params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(context) + timestamp + userId + serverCode + gameCode, false));
        RequestBeen request = new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(context))
                .spareDomain(DomainHelper.getLoginSpareUrl(context))
                .interfaceAddr("red_synchronizeRole.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.logJson("synchronizeRole", response);
                    }

                    @Override
                    public void onError() {
                        LogUtil.e("synchronizeRole: no answer");
                    }
                })
                .build();
        // false selects the worker-thread path, and the callback then runs on the main thread.
        HttpRequestClient.newCall(request, context, HttpRequestClient.Request.POST, false).execute();
    }
}
