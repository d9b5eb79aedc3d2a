/*
 * Supplies the bind request's endpoint, form fields and signature to EfunBaseLoginCmd, whose
 * execute posts them. isLogin is not overridden, so a 1000 or 1006 answer is stored as the last
 * login.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import java.util.Map;

/**
 * Binds a third-party or device id to an account (creating the account when new):
 * user_bindThird.shtml with thirdPlateId, thirdPlate, loginName, loginPwd, email, platform,
 * advertisersName, partnerName; signed loginName + loginPwd + thirdPlateId + thirdPlate.
 * Answer: code, message, userid, sign, timestamp.
 */
public class EfunBindCmd extends EfunBaseLoginCmd {

    private final String thirdPlateId;
    private final String loginName;
    private final String loginPwd;
    private final String email;
    private final String thirdPlate;
    private final String platform;
    private final String advertisersName;
    private final String partnerName;

    public EfunBindCmd(Context context, String thirdPlateId, String loginName, String loginPwd, String email,
                       String thirdPlate, String platform, String advertisersName, String partnerName) {
        super(context);
        // Each null argument becomes an empty string, so the signed text never contains "null" and
        // the form never holds a null value.
        this.thirdPlateId = nonNull(thirdPlateId);
        this.loginName = nonNull(loginName);
        this.loginPwd = nonNull(loginPwd);
        this.email = nonNull(email);
        this.thirdPlate = nonNull(thirdPlate);
        this.platform = nonNull(platform);
        this.advertisersName = nonNull(advertisersName);
        this.partnerName = nonNull(partnerName);
    }

    @Override
    protected String endpoint() {
        return "user_bindThird.shtml";
    }

    @Override
    protected void putFields(Map<String, String> params) {
        // These go into the LinkedHashMap after gameCode, language, timestamp and signature, so
        // the form keeps that order.
        params.put("thirdPlateId", thirdPlateId);
        params.put("thirdPlate", thirdPlate);
        params.put("loginName", loginName);
        params.put("loginPwd", loginPwd);
        params.put("email", email);
        params.put("platform", platform);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
    }

    @Override
    protected String signedFields() {
        // The signed order differs from the form order. For example, loginName "a", loginPwd "b",
        // thirdPlateId "c" and thirdPlate "fb" sign as appKey + timestamp + "abcfb" + gameCode.
        return loginName + loginPwd + thirdPlateId + thirdPlate;
    }
}
