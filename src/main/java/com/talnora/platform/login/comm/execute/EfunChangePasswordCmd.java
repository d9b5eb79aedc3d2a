/*
 * Gives EfunBaseLoginCmd the endpoint, fields and signature for a password change. isLogin returns
 * false, so its answer is never stored as the last login, even with code 1000.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import java.util.Map;

/**
 * Password change: user_changePwd.shtml with loginName, oldPwd, newPwd; signed loginName + oldPwd
 * + newPwd. Answer: code, message.
 */
public class EfunChangePasswordCmd extends EfunBaseLoginCmd {

    private final String loginName;
    private final String oldPwd;
    private final String newPwd;

    public EfunChangePasswordCmd(Context context, String loginName, String oldPwd, String newPwd) {
        super(context);
        // Nulls become empty strings, so the signed text never holds "null".
        this.loginName = nonNull(loginName);
        this.oldPwd = nonNull(oldPwd);
        this.newPwd = nonNull(newPwd);
    }

    @Override
    protected String endpoint() {
        return "user_changePwd.shtml";
    }

    @Override
    protected void putFields(Map<String, String> params) {
        params.put("loginName", loginName);
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
    }

    @Override
    protected String signedFields() {
        // Signed in the same order as the fields are posted: loginName, oldPwd, newPwd.
        return loginName + oldPwd + newPwd;
    }

    @Override
    protected boolean isLogin() {
        return false;
    }
}
