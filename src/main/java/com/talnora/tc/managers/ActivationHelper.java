/*
 * Keeps two flags in SPUtil storage. ACTIVATION_NEW holds the raw switch value, and
 * isRandomActivation reads it back. ACTIVATION_STATUS is "" when reset by setActivationUnknow,
 * "done" after alreadyActivation or an accepting server answer, and "need" after any other answer.
 * checkActivationStatus sends a signed request to the login domains and records the answer only
 * inside its callback, so the method returns nothing. Callers read isNeedActivation once it has
 * run. A missing, empty or failed answer leaves the stored status as it was.
 */
package com.talnora.tc.managers;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.network.HttpRequestClient;
import com.talnora.tc.network.RequestBeen;
import com.talnora.tc.network.RequestCallback;
import com.talnora.tc.network.been.BaseResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The pre-launch activation (whitelist) gate. The state is unknown until the server is asked
 * (standard_preheatUsers.shtml with no code) whether this device is activated: answers 1000, 1006
 * (already activated) and 2000 (activation closed) let the device in, any other answer means the
 * activation screen must be passed first.
 */
public class ActivationHelper {

    /**
     * The storage keys used for the two flags.
     */
    private static final String ACTIVATION_STATUS = "ACTIVATION_STATUS";
    private static final String ACTIVATION_NEW = "ACTIVATION_NEW";
    /**
     * The two values written by this class; "" stands for unknown.
     */
    private static final String STATUS_NEED = "need";
    private static final String STATUS_DONE = "done";

    /** "1": the code is generated on the device; otherwise it is fetched on the preheat page. */
    public static void setNewActivation(Context context, String userSwitchEnable) {
        // Stores the value unchanged; only exactly "1" later counts as random activation.
        SPUtil.save(context, ACTIVATION_NEW, userSwitchEnable);
    }

    public static boolean isRandomActivation(Context context) {
        return "1".equals(SPUtil.get(context, ACTIVATION_NEW));
    }

    public static void setActivationUnknow(Context context) {
        SPUtil.save(context, ACTIVATION_STATUS, "");
    }

    public static void alreadyActivation(Context context) {
        SPUtil.save(context, ACTIVATION_STATUS, STATUS_DONE);
    }

    /**
     * True only for "need", so both unknown ("") and "done" count as not needing activation.
     */
    public static boolean isNeedActivation(Context context) {
        return STATUS_NEED.equals(SPUtil.get(context, ACTIVATION_STATUS));
    }

    public static void checkActivationStatus(final Context context) {
        String gameCode = EfunResConfiguration.getGameCode(context);
        // One millisecond timestamp is used both as a parameter and inside the signature, so the
        // two match.
        String timeStamp = "" + System.currentTimeMillis();
        String equipmentCode = EfunLocalUtil.getLocalAndroidId(context);
        String type = "0";
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", timeStamp);
        params.put("equipmentCode", equipmentCode);
        // Left empty because this call asks only for the status and submits no code.
        params.put("activaTion", "");
        params.put("gameCode", gameCode);
        params.put("language", EfunResConfiguration.getSDKLanguage(context));
        // The MD5 covers app key, timestamp, equipment code, game code and type joined in that
        // order. For example, key K, timestamp T, device D, game G and type "0" sign the string
        // "KTDG0".
        params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(context) + timeStamp + equipmentCode + gameCode + type, false));
        params.put("codeType", type);
        // The game code followed by "whitelist"; game code "abc" gives "abcwhitelist".
        params.put("activityCode", gameCode + "whitelist");
        params.put("mac", EfunLocalUtil.getLocalMacAddress(context));
        params.put("imei", EfunLocalUtil.getLocalImeiAddress(context));
        // The preferred login domain comes first, with the spare domain as the other option for
        // the request.
        RequestBeen request = new RequestBeen.Builder()
                .preferredDomain(DomainHelper.getLoginPreferredUrl(context))
                .spareDomain(DomainHelper.getLoginSpareUrl(context))
                .interfaceAddr("standard_preheatUsers.shtml")
                .params(params)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.logJson("activation status", result);
                        BaseResponse status = GsonUtil.getGson().fromJson(result, BaseResponse.class);
                        // An empty body or a missing code returns early, without touching the
                        // stored status.
                        if (status == null || TextUtils.isEmpty(status.getCode())) {
                            return;
                        }
                        String code = status.getCode();
                        // For example, an answer of 1006 (ALREADY_EXIST) stores "done", while a
                        // code outside the three accepted ones stores "need".
                        boolean activated = Constants.Result.RETURN_SUCCESS.equals(code) || Constants.Result.ALREADY_EXIST.equals(code)
                                || Constants.Result.ACTIVATION_CLOSE.equals(code);
                        SPUtil.save(context, ACTIVATION_STATUS, activated ? STATUS_DONE : STATUS_NEED);
                    }

                    @Override
                    public void onError() {
                        // Only logged; the previous status stays in storage.
                        LogUtil.e("activation status: no answer");
                    }
                })
                .build();
        // Sent as a POST through HttpRequestClient; the outcome arrives only through the callback
        // above.
        HttpRequestClient.newCall(request, context, HttpRequestClient.Request.POST, false).execute();
    }
}
