/*
 * Copies the notice switch's code and page URL out of its JSON object once; a missing key reads as
 * an empty string.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/** The "notice" switch: code and the announcement page (gameUrl). */
public class SwitchNoticeBean {

    private final String code;
    private final String gameUrl;

    public SwitchNoticeBean(JSONObject json) {
        code = json.optString("code");
        gameUrl = json.optString("gameUrl");
    }

    public String getCode() {
        return code;
    }

    public String getGameUrl() {
        return gameUrl;
    }
}
