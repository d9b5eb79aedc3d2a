package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * A switch answer: the raw JSON ({@link #getResponse()}), its code ("1000" = switches on), and one
 * bean per requested switch type found in it under its lower-case name (login, management, notice,
 * invite), null when absent.
 */
public class SwitchParameters {

    private final String response;
    private String code;
    private SwitchLoginBean switchLoginBean;
    private SwitchManagementBean switchManagementBean;
    private SwitchNoticeBean switchNoticeBean;
    private SwitchInviteBean switchInviteBean;

    public SwitchParameters(String response) {
        this.response = response;
        JSONObject json;
        try {
            // new JSONObject throws on null, empty or non-JSON text, so every such answer ends up
            // in the catch below.
            json = new JSONObject(response);
        } catch (Exception e) {
            // Construction stops here, leaving code and all four beans null while getResponse
            // still returns the raw text.
            return;
        }
        // A missing code reads as an empty string here, unlike the null left when the text is not
        // JSON.
        code = json.optString("code");
        JSONObject o = json.optJSONObject("login");
        // optJSONObject gives null when the key is missing or holds something that is not an
        // object, so each bean is built only from a real object.
        switchLoginBean = o == null ? null : new SwitchLoginBean(o);
        o = json.optJSONObject("management");
        switchManagementBean = o == null ? null : new SwitchManagementBean(o);
        o = json.optJSONObject("notice");
        switchNoticeBean = o == null ? null : new SwitchNoticeBean(o);
        o = json.optJSONObject("invite");
        switchInviteBean = o == null ? null : new SwitchInviteBean(o);
    }

    public String getResponse() {
        return response;
    }

    public String getCode() {
        return code;
    }

    public SwitchLoginBean getSwitchLoginBean() {
        return switchLoginBean;
    }

    public SwitchManagementBean getSwitchManagementBean() {
        return switchManagementBean;
    }

    public SwitchNoticeBean getSwitchNoticeBean() {
        return switchNoticeBean;
    }

    public SwitchInviteBean getSwitchInviteBean() {
        return switchInviteBean;
    }
}
