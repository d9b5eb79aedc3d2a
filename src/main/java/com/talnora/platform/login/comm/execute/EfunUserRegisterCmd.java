/*
 * Supplies the registration fields and signature to EfunBaseLoginCmd. isLogin keeps its default,
 * so a 1000 or 1006 answer is stored as the last login, just as for a plain login.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import java.util.Map;

/**
 * Account register (and log in): user_register.shtml with loginName, loginPwd, email,
 * advertisersName, partnerName, platform, phone, vcode and the device ids; signed loginName +
 * loginPwd. Answer: code, message, userid, sign, timestamp.
 */
public class EfunUserRegisterCmd extends EfunBaseLoginCmd {

    private final String loginName;
    private final String loginPwd;
    private final String email;
    private final String advertisersName;
    private final String partnerName;
    private final String platform;
    private final String phone;
    private final String vcode;

    public EfunUserRegisterCmd(Context context, String loginName, String loginPwd, String email, String advertisersName,
                               String partnerName, String platform, String phone, String vcode) {
        super(context);
        // Every null argument becomes an empty string, so neither the form nor the signed text
        // holds "null".
        this.loginName = nonNull(loginName);
        this.loginPwd = nonNull(loginPwd);
        this.email = nonNull(email);
        this.advertisersName = nonNull(advertisersName);
        this.partnerName = nonNull(partnerName);
        this.platform = nonNull(platform);
        this.phone = nonNull(phone);
        this.vcode = nonNull(vcode);
    }

    @Override
    protected String endpoint() {
        return "user_register.shtml";
    }

    @Override
    protected void putFields(Map<String, String> params) {
        params.put("loginName", loginName);
        params.put("loginPwd", loginPwd);
        params.put("email", email);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
        params.put("platform", platform);
        params.put("phone", phone);
        params.put("vcode", vcode);
        // The device ids come from EfunUserLoginCmd.putDevice, so they are added only when some
        // context is available.
        EfunUserLoginCmd.putDevice(context, params);
    }

    @Override
    protected String signedFields() {
        // Only loginName and loginPwd are signed; email, phone, vcode and the rest are posted
        // outside the signature, so changing them leaves the signature the same.
        return loginName + loginPwd;
    }
}
