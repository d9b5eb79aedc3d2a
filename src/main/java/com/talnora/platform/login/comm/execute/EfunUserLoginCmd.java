/*
 * Supplies the account-login fields and signature to EfunBaseLoginCmd. It also holds putDevice,
 * which the third-party and register commands call to append device details to their forms.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;

import java.util.Map;

/**
 * Account login: user_login.shtml with loginName, loginPwd, advertisersName, partnerName,
 * platform "android" and the device ids (mac, imei, androidId); signed loginName + loginPwd.
 * Answer: code, message, userid, sign, timestamp.
 */
public class EfunUserLoginCmd extends EfunBaseLoginCmd {

    private final String loginName;
    private final String loginPwd;
    private final String advertisersName;
    private final String partnerName;

    public EfunUserLoginCmd(Context context, String loginName, String loginPwd, String advertisersName, String partnerName) {
        super(context);
        // Null arguments become empty strings, keeping null out of both the form and the signed
        // text.
        this.loginName = nonNull(loginName);
        this.loginPwd = nonNull(loginPwd);
        this.advertisersName = nonNull(advertisersName);
        this.partnerName = nonNull(partnerName);
    }

    @Override
    protected String endpoint() {
        return "user_login.shtml";
    }

    @Override
    protected void putFields(Map<String, String> params) {
        params.put("loginName", loginName);
        params.put("loginPwd", loginPwd);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
        // The platform is fixed here, while the register and bind commands take it from their
        // caller.
        params.put("platform", "android");
        putDevice(context, params);
    }

    @Override
    protected String signedFields() {
        return loginName + loginPwd;
    }

    /**
     * Uses EfunResConfiguration.mContext when the command has no context. If both are null, mac,
     * imei and androidId are left out, but systemVersion and deviceType are still added, because
     * those calls take no context.
     */
    static void putDevice(Context context, Map<String, String> params) {
        Context ctx = context != null ? context : EfunResConfiguration.mContext;
        if (ctx != null) {
            params.put("mac", EfunLocalUtil.getLocalMacAddress(ctx));
            params.put("imei", EfunLocalUtil.getLocalImeiAddress(ctx));
            params.put("androidId", EfunLocalUtil.getLocalAndroidId(ctx));
        }
        params.put("systemVersion", EfunLocalUtil.getOsVersion());
        params.put("deviceType", EfunLocalUtil.getDeviceType());
    }
}
