/*
 * Reads the invite switch from its JSON object once, in the constructor, into final fields.
 * optString turns a missing key into an empty string, so none of the getters returns null.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/** The "invite" switch: code, isOpen ("1"/true), and the invite texts and links. */
public class SwitchInviteBean {

    private final String code;
    private final boolean open;
    private final String explainUrl;
    private final String fbInviteContent;
    private final String fbLikeUrl;
    private final String activityNoticeType;
    private final String jumpUrl;

    public SwitchInviteBean(JSONObject json) {
        code = json.optString("code");
        String isOpen = json.optString("isOpen");
        // Any other text counts as closed, including empty, "0" or "yes". A JSON boolean true
        // becomes the text "true", and "TRUE" also counts as open because that check ignores case.
        open = "1".equals(isOpen) || "true".equalsIgnoreCase(isOpen);
        explainUrl = json.optString("explainUrl");
        fbInviteContent = json.optString("fbInviteContent");
        fbLikeUrl = json.optString("fbLikeUrl");
        activityNoticeType = json.optString("activityNoticeType");
        jumpUrl = json.optString("jumpUrl");
    }

    public String getCode() {
        return code;
    }

    public boolean isOpen() {
        return open;
    }

    public String getExplainUrl() {
        return explainUrl;
    }

    public String getFbInviteContent() {
        return fbInviteContent;
    }

    public String getFbLikeUrl() {
        return fbLikeUrl;
    }

    public String getActivityNoticeType() {
        return activityNoticeType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
