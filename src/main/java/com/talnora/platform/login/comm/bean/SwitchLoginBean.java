package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/** The "login" switch: code, userSwitchEnable (activation on/off) and rawdata (JSON text of the login settings). */
public class SwitchLoginBean {

    private final String code;
    private final String userSwitchEnable;
    private final String rawdata;

    public SwitchLoginBean(JSONObject json) {
        code = json.optString("code");
        userSwitchEnable = json.optString("userSwitchEnable");
        rawdata = json.optString("rawdata");
    }

    public String getCode() {
        return code;
    }

    public String getUserSwitchEnable() {
        return userSwitchEnable;
    }

    public String getRawdata() {
        return rawdata;
    }
}
