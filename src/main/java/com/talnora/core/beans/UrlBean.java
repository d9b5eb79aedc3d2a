/*
 * Reads a dynamic-domain JSON object once, in the constructor, into final fields: seven URL
 * strings and one boolean switch. The getters return those values as read, and nothing is checked
 * or fetched again later.
 */
package com.talnora.core.beans;

import org.json.JSONObject;

/**
 * The server domains given by the dynamic-domain file (keys as in the file: efunLoginPreferredUrl,
 * efunLoginSpareUrl, efunPayPreferredUrl, efunPaySpareUrl, efunPlatformPreferredUrl,
 * efunFbPreferredUrl, efunFbSpareUrl, qxdlSwitch "1" = on).
 */
public class UrlBean {

    /**
     * Each URL field is an empty string when its key is missing from the JSON, never null.
     */
    private final String efunLoginPreferredUrl;
    private final String efunLoginSpareUrl;
    private final String efunPayPreferredUrl;
    private final String efunPaySpareUrl;
    private final String efunPlatformPreferredUrl;
    private final String efunFbPreferredUrl;
    private final String efunFbSpareUrl;
    private final boolean qxdlSwitch;

    /**
     * optString also turns a non-string value into its text, so a URL sent as a number is kept as
     * digits.
     */
    public UrlBean(JSONObject json) {
        efunLoginPreferredUrl = json.optString("efunLoginPreferredUrl");
        efunLoginSpareUrl = json.optString("efunLoginSpareUrl");
        efunPayPreferredUrl = json.optString("efunPayPreferredUrl");
        efunPaySpareUrl = json.optString("efunPaySpareUrl");
        efunPlatformPreferredUrl = json.optString("efunPlatformPreferredUrl");
        efunFbPreferredUrl = json.optString("efunFbPreferredUrl");
        efunFbSpareUrl = json.optString("efunFbSpareUrl");
        String qxdl = json.optString("qxdlSwitch");
        // The switch is on for "1" or for "true" in any letter case. A JSON number 1 or a boolean
        // true also counts, since optString turns it into that text. Anything else, including a
        // missing key, is off.
        qxdlSwitch = "1".equals(qxdl) || "true".equalsIgnoreCase(qxdl);
    }

    public String getEfunLoginPreferredUrl() {
        return efunLoginPreferredUrl;
    }

    public String getEfunLoginSpareUrl() {
        return efunLoginSpareUrl;
    }

    public String getEfunPayPreferredUrl() {
        return efunPayPreferredUrl;
    }

    public String getEfunPaySpareUrl() {
        return efunPaySpareUrl;
    }

    public String getEfunPlatformPreferredUrl() {
        return efunPlatformPreferredUrl;
    }

    public String getEfunFbPreferredUrl() {
        return efunFbPreferredUrl;
    }

    public String getEfunFbSpareUrl() {
        return efunFbSpareUrl;
    }

    public boolean isQxdlSwitch() {
        return qxdlSwitch;
    }

    @Override
    public String toString() {
        // Each pair is printed as preferred|spare, so two empty URLs show as "login=|".
        return "UrlBean{login=" + efunLoginPreferredUrl + "|" + efunLoginSpareUrl + ", pay=" + efunPayPreferredUrl
                + "|" + efunPaySpareUrl + ", platform=" + efunPlatformPreferredUrl + ", fb=" + efunFbPreferredUrl
                + "|" + efunFbSpareUrl + ", qxdlSwitch=" + qxdlSwitch + "}";
    }
}
