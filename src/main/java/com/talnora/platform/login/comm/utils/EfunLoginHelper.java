package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.json.JSONObject;

/** The last successful login answer, kept in Efun.db by the login commands, and its parsing. */
public class EfunLoginHelper {

    private static final String LOGIN_RESPONSE = "EFUN_LOGIN_RESPONSE";

    public static void saveLoginReponse(Context context, String response) {
        EfunDatabase.saveSimpleInfo(context, EfunDatabase.EFUN_FILE, LOGIN_RESPONSE, response);
    }

    /** The kept answer, "" when none. */
    public static String fetchLoginReponse(Context context) {
        if (context == null) {
            return "";
        }
        return EfunDatabase.getSimpleString(context, EfunDatabase.EFUN_FILE, LOGIN_RESPONSE);
    }

    /** A login answer (code, message, userid, sign, timestamp, status) as LoginParameters; null when empty or not JSON. */
    public static LoginParameters paresLoginResult(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            LoginParameters params = new LoginParameters();
            params.setCode(json.optString("code"));
            params.setMessage(json.optString("message"));
            if (json.has("userid")) {
                params.setUserId(json.optLong("userid"));
            }
            params.setSign(json.optString("sign"));
            if (json.has("timestamp")) {
                params.setTimestamp(json.optLong("timestamp"));
            }
            params.setStatus(json.optInt("status"));
            return params;
        } catch (Exception e) {
            return null;
        }
    }
}
